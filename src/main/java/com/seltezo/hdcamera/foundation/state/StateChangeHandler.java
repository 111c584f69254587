/*
 * State stack for one task that decides, through shouldPush, whether a new status is accepted. A
 * finished task (SUCCEED, CANCEL or FAIL on top) accepts only IDLE or WAIT. For terminal states,
 * the task's callback runs synchronously and threads waiting on task.lock are woken. Every
 * accepted change is then posted to the main thread as a StateNotifier.
 */
package com.seltezo.hdcamera.foundation.state;

import com.seltezo.hdcamera.foundation.state.Task.TaskListener;
import com.seltezo.hdcamera.foundation.state.Task.TaskStatus;
import com.seltezo.hdcamera.foundation.executor.ThreadPools;

import java.util.Stack;

class StateChangeHandler extends StateStack<TaskStatus> {
    final Task task;

    StateChangeHandler(Task task) {
        this.task = task;
    }

    @Override
    public TaskStatus createInitialState() {
        return getIdleState();
    }

    public TaskStatus getIdleState() {
        return TaskStatus.IDLE;
    }

    /**
     * For example, top FAIL and target RUNNING returns false with no callback. Top FAIL and target
     * WAIT is accepted and posts a notifier.
     */
    @Override
    public boolean shouldPush(final Stack<TaskStatus> stack, final TaskStatus to) {

        // a finished task may only be reset to IDLE or WAIT
        if (to != TaskStatus.IDLE && to != TaskStatus.WAIT && (stack.peek() == TaskStatus.SUCCEED || stack.peek() == TaskStatus.CANCEL || stack.peek() == TaskStatus.FAIL)) {
            return false;
        }

        switch (to) {
            case SUCCEED:
                if (task.callbacks != null && task.callbacks.onSuccess != null) {
                    task.callbacks.onSuccess.run();
                }
                // notifyAll wakes any thread blocked in wait on the task's lock. This happens
                // after the callback has run, so waiters see its effects.
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
                break;
            case CANCEL:
                if (task.callbacks != null && task.callbacks.onCancel != null) {
                    task.callbacks.onCancel.run();
                }
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
                break;
            case FAIL:
                if (task.callbacks != null && task.callbacks.onFail != null) {
                    task.callbacks.onFail.run();
                }
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
            default:
                break;
        }

        // The stack object itself is passed, not a copy. Listeners read its contents when the
        // notifier runs on the main thread.
        ThreadPools.mainThread.post(new StateNotifier(this, to, stack));
        return true;
    }

    @Override
    public void applyState(Stack<TaskStatus> stack, TaskStatus newState) {
        for (TaskListener listener : task.listeners) {
            listener.onError(new Exception("onStateChangeFailed, " + newState));
        }
    }
}
