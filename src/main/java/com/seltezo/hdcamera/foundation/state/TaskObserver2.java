/*
 * Routes the outcome of a task run that TaskQueue dispatched back into that queue. Each emitted
 * item counts as a success, and an error becomes a cancel when it is a Task.TaskCancelledException
 * and a failure otherwise.
 */
package com.seltezo.hdcamera.foundation.state;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

class TaskObserver2 implements Observer<Object> {

    final TaskQueue queue;

    TaskObserver2(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull Object o) { queue.handleSuccess(); }

    @Override
    public void onError(@NonNull Throwable e) {
        // Cancel and failure handling run under the tasks map monitor, and handleError keeps
        // holding it while it calls the listener and dispatchNext.
        synchronized (queue.tasks) {
            if (e instanceof Task.TaskCancelledException)
                queue.handleCancel((Task.TaskCancelledException) e);
            else queue.handleError(e);
        }
    }

    @Override
    public void onComplete() {

    }
}
