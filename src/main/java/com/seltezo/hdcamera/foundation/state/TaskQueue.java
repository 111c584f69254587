/*
 * Runs Tasks one at a time, in the order their ids entered pending. dispatchNext takes the head of
 * pending and runs it on an RxJava io thread. TaskObserver2 then reports back to handleSuccess,
 * handleCancel or handleError, which move the id to completed or failed and trigger the next
 * dispatch. current is shared by all of these steps. enqueue does not dispatch by itself, so a
 * caller has to follow it with scheduleDispatch, as retry does.
 */
package com.seltezo.hdcamera.foundation.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

// A simple TaskQueue which execute task one by one in a FIFO manner.
public class TaskQueue {
    // tasks by id
    protected final LinkedHashMap<String, Task> tasks = new LinkedHashMap<>();
    // task ids for pending tasks
    private final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
    private final List<String> completed = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> failed = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> paused = Collections.synchronizedList(new ArrayList<String>());
    private boolean suspended = false;

    protected final Map<String, TaskCallbacks> callbacks = new HashMap<String, TaskCallbacks>();
    protected TaskListener listener;

    public interface TaskListener {
        void onTaskStarted(Task task);
        void onTaskError(Task task, Throwable err);
        void onTaskCompleted(Task task);
        void onTaskFailed(Task task, Throwable err);
        void onIdle();
    }

    protected static final int MSG_DISPATCH = 0;

    /**
     * Every message, whatever its what, runs dispatchNext on the main thread. Posting and removing
     * always use MSG_DISPATCH, so repeated requests collapse into one.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dispatchNext();
            return false;
        }
    });

    protected Task current = null;

    public synchronized TaskCallbacks enqueue(@NonNull final Task task) {
        // When a task's id is already queued, its map entry and its callbacks are replaced, while
        // pending, which allows duplicates, gets the id a second time.
        tasks.put(task.id, task);
        pending.add(task.id);
        final TaskCallbacks cb = new TaskCallbacks(this);
        callbacks.put(task.id, cb);
        task.start();
        task.setCallbacks(cb);
        return cb;
    }

    protected synchronized void dispatchNext() {
        if (suspended) return;
        if (pending.isEmpty()) {
            if (listener != null) listener.onIdle();
            return;
        }

        // The body runs on an io thread. An exception thrown from it, including one thrown by
        // execute, reaches TaskObserver2.onError instead of the caller.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                final Task prev;
                final Task next;
                synchronized (TaskQueue.this) {
                    next = peekHead();
                    // If the head is already the running current task, a second dispatch returns
                    // without emitting, so the task is not started twice and no extra success is
                    // reported.
                    if (next != null && next == current
                            && current.status.getState() == Task.TaskStatus.RUNNING) return;
                    prev = current;
                    current = next;
                    if (next == null) return;  // handle deleted task
                    next.status.setState(Task.TaskStatus.RUNNING);
                }
                if (listener != null) listener.onTaskStarted(next);
                next.setPrevious(prev);
                // execute runs synchronously on this io thread and outside the queue lock, so
                // enqueue, cancel and pause can proceed while it runs. onNext is emitted only
                // after execute returns.
                next.execute();
                emitter.onNext(next);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new TaskObserver2(this));
    }

    protected void handleSuccess() {
        // Moves nothing when the head id is not current's id, as happens after cancel or pause has
        // taken that id out of pending.
        moveHeadToCompleted();
        if (current != null)
            current.status.setState(Task.TaskStatus.SUCCEED);
        if (listener != null) listener.onTaskCompleted(current);
        scheduleDispatch();
    }

    /**
     * Marks the state and schedules the next dispatch; cancel has already taken the id out of
     * pending.
     */
    protected void handleCancel(Task.TaskCancelledException e) {
        current.status.setState(Task.TaskStatus.CANCEL);
        scheduleDispatch();
    }

    protected void handleError(Throwable e) {
        moveHeadToFailed();
        current.status.setState(Task.TaskStatus.FAIL);
        if (listener != null) listener.onTaskFailed(current, e);
        // Unlike success and cancel, the next dispatch here runs directly on the observer's thread
        // instead of being posted, still inside the tasks lock.
        dispatchNext();
    }

    public synchronized void scheduleDispatch() {
        if (current == null) {
            // With no current task nothing can be running, so a dispatch is always posted.
            // Removing before sending keeps at most one MSG_DISPATCH queued.
            handler.removeMessages(MSG_DISPATCH);
            handler.sendEmptyMessage(MSG_DISPATCH);
            return;
        }

        // is busy so it is unnecessary to schedule
        if (current.status.getState() == Task.TaskStatus.RUNNING)
            return;

        // remove pending schedule
        handler.removeMessages(MSG_DISPATCH);
        handler.sendEmptyMessage(MSG_DISPATCH);
    }

    private synchronized Task moveHeadToCompleted() {
        // Only the head id that belongs to current leaves pending. For example, with pending [b,
        // c] and current a that was cancelled, everything stays in place and null is returned.
        if (pending.isEmpty() || current == null || !current.id.equals(pending.peek()))
            return null;
        String id = pending.poll();
        completed.add(id);
        return tasks.get(id);
    }

    public boolean isSuspended() {
        return suspended;
    }

    protected synchronized Task moveHeadToFailed() {
        if (pending.isEmpty() || current == null || !current.id.equals(pending.peek()))
            return null;
        String id = pending.poll();
        failed.add(id);
        return tasks.get(id);
    }

    private synchronized Task peekHead() {
        if (pending.isEmpty())
            return null;
        String id = pending.peek();
        return tasks.get(id);
    }

    public synchronized void cancel(final Task task) {
        if (task == null) return;
        task.cancel();
        // Because the id is no longer in pending, a later success or error report for this task
        // finds a different head and moves nothing.
        pending.remove(task.id);
        completed.remove(task.id);
        failed.remove(task.id);
        paused.remove(task.id);
        tasks.remove(task.id);
    }

    public synchronized void pause(Task task) {
        if (task == null) return;
        task.pause();
        pending.remove(task.id);
        paused.add(task.id);
        // Pausing the running task triggers no dispatch here, because the next one follows its
        // completion report. Pausing any other task makes the queue move on at once, on the
        // caller's thread.
        if (task != current) dispatchNext();
    }

    public synchronized void retry(Task task) {
        if (task == null) return;
        paused.remove(task.id);
        failed.remove(task.id);
        // enqueue calls start again and gives the task a fresh TaskCallbacks, replacing the old
        // one.
        enqueue(task);
        scheduleDispatch();
    }

    public synchronized void suspend() {
        // With no current task, suspend returns before setting the flag, so the queue keeps
        // dispatching.
        if (current == null)
            return;
        suspended = true;
        current.pause();
        handler.removeMessages(MSG_DISPATCH);
    }

    public synchronized void resume() {
        suspended = false;
        if (current == null)
            return;
        if (current.status.getState() == Task.TaskStatus.RUNNING) {
            suspended = false;
            return;
        }
        // Setting IDLE makes scheduleDispatch post a dispatch. If the task still heads pending,
        // dispatchNext sees it is current but not RUNNING and executes it again.
        current.status.setState(Task.TaskStatus.IDLE);
        scheduleDispatch();
    }

    public synchronized void clearAll() {
        for (Task t : tasks.values()) {
            t.cancel();
        }
        pending.clear();
        completed.clear();
        failed.clear();
        paused.clear();
        tasks.clear();
    }

    public synchronized Task getCurrent() {
        return current;
    }

    public synchronized List<Task> getAllTasks() {
        List<Task> tasks = new ArrayList<>();
        tasks.addAll(this.tasks.values());
        return tasks;
    }

    public void setListener(TaskListener l) {
        this.listener = l;
    }
}
