package com.seltezo.hdcamera.foundation.state;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A unit of work run by a TaskQueue. Its status moves IDLE, WAIT, RUNNING and ends SUCCEED, FAIL
 * or CANCEL; each change runs the callbacks, wakes waiters on lock and tells the listeners.
 */
public abstract class Task {

    public enum TaskStatus implements State {
        IDLE, WAIT, RUNNING, PAUSE, SUCCEED, FAIL, CANCEL
    }

    public interface TaskListener {
        void onWait();
        void onRunning();
        void onPause();
        void onSuccess(TaskObserver result);
        void onCancel(boolean whileRunning);
        void onError(Throwable error);
    }

    public static class TaskCancelledException extends Exception {
    }

    public final String id = UUID.randomUUID().toString();
    final Object lock = new Object();
    final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
    TaskCallbacks callbacks;
    public final StateStack<TaskStatus> status = new StateChangeHandler(this);
    protected Throwable error;
    private Task previous;

    public void start() {
        status.setState(TaskStatus.WAIT);
    }

    public TaskObserver execute() {
        status.setState(TaskStatus.RUNNING);
        return null;
    }

    public void pause() {
        status.setState(TaskStatus.PAUSE);
    }

    public void cancel() {
        status.setState(TaskStatus.CANCEL);
    }

    public abstract boolean tryCancel();

    public abstract float getProgress();

    public abstract TaskObserver getResult();

    public TaskObserver currentResult() {
        return getResult();
    }

    public Throwable getError() {
        return error;
    }

    public void setCallbacks(TaskCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setPrevious(Task previous) {
        this.previous = previous;
    }

    /** Blocks the calling thread until the status is SUCCEED, FAIL or CANCEL. */
    protected void waitForCompletion() {
        while (!isFinished()) {
            synchronized (lock) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private boolean isFinished() {
        TaskStatus s = status.getState();
        return s == TaskStatus.SUCCEED || s == TaskStatus.FAIL || s == TaskStatus.CANCEL;
    }
}
