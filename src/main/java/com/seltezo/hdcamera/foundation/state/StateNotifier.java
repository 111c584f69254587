package com.seltezo.hdcamera.foundation.state;

import com.seltezo.hdcamera.foundation.state.Task.TaskListener;
import com.seltezo.hdcamera.foundation.state.Task.TaskStatus;

import java.util.Stack;

/**
 * Runs on the main thread and calls the listener method matching the status for every listener of
 * the task.
 */
class StateNotifier implements Runnable {

    final TaskStatus state;
    final StateChangeHandler handler;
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
                    // The top of the stack is read when this runs, not when it was posted. It
                    // passes true only if the top is RUNNING at that moment.
                    if (stack.peek() == TaskStatus.RUNNING) {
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
                    // The result and error are read at delivery time.
                    listener.onSuccess(handler.task.getResult());
                    break;
                case WAIT:
                    listener.onWait();
                    break;
                case FAIL:
                    listener.onError(handler.task.getError());
                    break;
                // IDLE, and any status not listed, produces no listener call.
                default:
                    break;
            }
        }
    }
}
