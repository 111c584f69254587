/*
 * Runnable posted to the main thread that passes one accepted status change to every listener of
 * the task. Each status calls the matching listener method. CANCEL also reports whether the task
 * had been RUNNING, and states with no case are ignored.
 */
package com.seltezo.hdcamera.foundation.state;

import com.seltezo.hdcamera.foundation.state.Task.TaskListener;
import com.seltezo.hdcamera.foundation.state.Task.TaskStatus;

import java.util.Stack;

class StateNotifier implements Runnable {

    final TaskStatus state;
    final StateChangeHandler handler;
    /**
     * Raw type because the same object is shared with the handler. It is read only when run
     * executes.
     */
    final Stack stack;

    StateNotifier(StateChangeHandler handler, TaskStatus state, Stack stack) {
        this.handler = handler;
        this.state = state;
        this.stack = stack;
    }

    @Override
    public void run() {
        for (TaskListener listener : handler.task.listeners) {
            switch (state) {
                case CANCEL:
                    // The stack is read when this runs, not when it was posted. If CANCEL is on
                    // top, the status below it is checked; true is passed only if that is RUNNING.
                    Object previous = stack.size() > 1 && stack.peek() == TaskStatus.CANCEL
                            ? stack.get(stack.size() - 2) : stack.peek();
                    if (previous == TaskStatus.RUNNING) {
                        listener.onCancel(true);
                    } else {
                        listener.onCancel(false);
                    }
                    break;
                case PAUSE:
                    listener.onPause();
                    break;
                case RUNNING:
                    listener.onRunning();
                    break;
                case SUCCEED:
                    // The result and error are read from the task at run time, not when the change
                    // was posted.
                    listener.onSuccess(handler.task.getResult());
                    break;
                case WAIT:
                    listener.onWait();
                    break;
                case FAIL:
                    listener.onError(handler.task.getError());
                    break;
                default:
                    break;
            }
        }
    }
}
