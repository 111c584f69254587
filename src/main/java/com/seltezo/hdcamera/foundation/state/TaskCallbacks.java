/*
 * Holds an optional success, cancel and fail Runnable for one enqueued task, together with its
 * owning TaskQueue. The setters return this, so a caller can chain them on the object that enqueue
 * returns.
 */
package com.seltezo.hdcamera.foundation.state;

// callbacks for task execution
public class TaskCallbacks {
    TaskQueue queue;

    public TaskCallbacks(TaskQueue q) {
        queue = q;
    }

    Runnable onSuccess = null;
    Runnable onCancel = null;
    Runnable onFail = null;

    public TaskCallbacks setOnSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public TaskCallbacks setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    public TaskCallbacks setOnFail(Runnable onFail) {
        this.onFail = onFail;
        return this;
    }

    public TaskQueue getQueue() {
        return queue;
    }
}
