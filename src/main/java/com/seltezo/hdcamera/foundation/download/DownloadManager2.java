/*
 * Singleton that starts, restarts and tracks downloads by task id and rebroadcasts their events to
 * registered DownloadTaskListeners. Each start wraps the caller's listener, attaches the wrapper
 * to the task and stores both in a DownloadRecord. The task calls back through the wrapper into
 * the notify methods, which fan the event out and drop the record once the task ends. An id maps
 * to at most one record, and starting an id already present cancels the older task first.
 */
package com.seltezo.hdcamera.foundation.download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DownloadManager2 {
    static DownloadManager2 instance;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Records of tasks still running. The record keeps each wrapper strongly reachable, because
     * DownloadTask holds its listeners only weakly.
     */
    HashMap<String, DownloadRecord> tasks = new HashMap<>();
    /**
     * Keyed by hashCode and held weakly: a listener whose hashCode matches one already added
     * replaces it, and a listener no longer referenced elsewhere stops receiving events.
     */
    HashMap<Integer, WeakReference<DownloadTaskListener>> listeners = new HashMap<>();

    private static class DownloadRecord {
        DownloadTask task;
        DownloadListener listener;
    }

    public void startDownload(DownloadTask task) {
        startDownloadWithListener(task, null);
    }

    public void startDownloadWithListener(DownloadTask task, DownloadListener listener) {
        if (task == null) {
            return;
        }
        // Cancelling the old task runs notifyCancel, which removes its record. The new record is
        // put only afterwards, so that removal cannot delete it.
        DownloadTask old = this.getTask(task.getId());
        if (old != null) {
            old.cancel();
        }
        String tid = task.getId();
        DownloadRecord dr = new DownloadRecord();
        dr.task = task;
        dr.listener = new DownloadListenerRelay(this, tid, listener);
        dr.task.addListener(dr.listener);
        dr.task.start();
        this.tasks.put(tid, dr);
    }

    /**
     * Same flow as startDownloadWithListener, but it wraps the listener in
     * DownloadListenerForwarder and calls restart instead of start.
     */
    public void restartDownload(DownloadTask task, DownloadListener listener) {
        if (task == null) {
            return;
        }
        DownloadTask old = this.getTask(task.getId());
        if (old != null) {
            old.cancel();
        }
        String tid = task.getId();
        DownloadRecord dr = new DownloadRecord();
        dr.task = task;
        dr.listener = new DownloadListenerForwarder(this, tid, listener);
        dr.task.addListener(dr.listener);
        dr.task.restart();
        this.tasks.put(tid, dr);
    }

    /**
     * Goes straight to the task. If the task is running, its cancel reaches notifyCancel through
     * the installed wrapper, which clears the record.
     */
    public void cancelDownload(DownloadTask task) {
        task.cancel();
    }

    /**
     * Events for ids with no record are dropped; progress leaves the record in place.
     */
    protected void notifyProgress(String taskId, float progress) {
        DownloadTask task = this.getTask(taskId);
        if (task == null) {
            return;
        }
        for (WeakReference<DownloadTaskListener> ref : this.listeners.values()) {
            DownloadTaskListener listener = ref.get();
            if (listener != null) {
                listener.onProgress(task, progress);
            }
        }
    }

    protected void notifyFail(String taskId, String cause) {
        DownloadTask task = this.getTask(taskId);
        if (task == null) {
            return;
        }
        for (WeakReference<DownloadTaskListener> ref : this.listeners.values()) {
            DownloadTaskListener listener = ref.get();
            if (listener != null) {
                listener.onFail(task, cause);
            }
        }
        // Removed after notifying, so listeners can still look the task up with getTask during
        // onFail.
        this.tasks.remove(taskId);
    }

    protected void notifySuccess(String taskId, File file) {
        DownloadTask task = this.getTask(taskId);
        if (task == null) {
            return;
        }
        for (WeakReference<DownloadTaskListener> ref : this.listeners.values()) {
            DownloadTaskListener listener = ref.get();
            if (listener != null) {
                listener.onSuccess(task, file);
            }
        }
        this.tasks.remove(taskId);
    }

    protected void notifyCancel(String taskId) {
        DownloadTask task = this.getTask(taskId);
        if (task == null) {
            return;
        }
        for (WeakReference<DownloadTaskListener> ref : this.listeners.values()) {
            DownloadTaskListener listener = ref.get();
            if (listener != null) {
                listener.onCancel(task);
            }
        }
        this.tasks.remove(taskId);
    }

    public DownloadTask getTask(String taskId) {
        DownloadRecord dr = this.tasks.get(taskId);
        if (dr != null) {
            return dr.task;
        }
        return null;
    }

    public void addListener(DownloadTaskListener listener) {
        this.listeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    public void removeListener(DownloadTaskListener listener) {
        this.listeners.remove(listener.hashCode());
    }

}
