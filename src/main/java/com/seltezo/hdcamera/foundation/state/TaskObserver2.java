package com.seltezo.hdcamera.foundation.state;

import b.b.af;

/**
 * Routes the dispatch result: a value means success, TaskCancelledException means cancel, any
 * other error means failure.
 */
class TaskObserver2 implements af<Object> {

    final TaskQueue queue;

    TaskObserver2(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void a(@b.b.b.f b.b.c.c_2 d) {

    }

    @Override
    public void a_(@b.b.b.f Object o) { queue.handleSuccess(); }

    @Override
    public void a(@b.b.b.f Throwable e) {
        // Locks the tasks map, not the queue itself.
        synchronized (queue.tasks) {
            if (e instanceof Task.TaskCancelledException)
                queue.handleCancel((Task.TaskCancelledException) e);
            else queue.handleError(e);
        }
    }

    @Override
    public void z_() {

    }
}
