/*
 * A TaskQueue variant whose error handling first moves the failing head to the failed group. It
 * then tells the listener, marks the current task FAIL, and dispatches the next task.
 */
package com.seltezo.hdcamera.foundation.state;

import com.seltezo.hdcamera.foundation.state.Task.TaskStatus;

public class FailureTask extends TaskQueue{

    @Override
    protected void handleError(final Throwable e) {
        moveHeadToFailed();
        if (listener != null) {
            listener.onTaskFailed(current, e);
        }

        // error handling
        this.current.status.setState(TaskStatus.FAIL);
        // Dispatching after FAIL is set keeps the queue moving past the failed task.
        dispatchNext();
    }

    @Override
    public synchronized void suspend() {
        super.suspend();
    }

    @Override
    public synchronized void retry(Task task) {
        super.retry(task);
    }
}
