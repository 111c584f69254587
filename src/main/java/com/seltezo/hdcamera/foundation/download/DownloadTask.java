/*
 * Holds one download's id, URL, target file, state and progress, and issues its HTTP request
 * through QuickRequest. start and restart set DOWNLOADING and hand over a file callback bound to
 * this task. That callback updates state and progress and notifies the weakly held listeners.
 * cancel marks the task CANCEL, notifies listeners and cancels the underlying call, after which
 * the callbacks ignore further results.
 */
package com.seltezo.hdcamera.foundation.download;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.foundation.api.http.call.RequestHandle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DownloadTask {
    String id;
    String url;
    File file;
    DownloadState state = DownloadState.NONE;
    float progress = 0;

    /**
     * Weak references keyed by hashCode: a listener must be held strongly elsewhere to keep
     * receiving events, and one with an equal hashCode replaces the earlier entry.
     */
    HashMap<Integer, WeakReference<DownloadListener>> listeners = new HashMap<>();

    RequestHandle request;

    boolean started;

    public DownloadTask(String id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }

    /**
     * Also creates the directory if it is missing; whether mkdirs succeeds is not checked.
     */
    public DownloadTask(String id, String url, String dir, String fileName) {
        this(id, url, new File(dir, fileName));
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
    }

    protected void start() {
        this.state = DownloadState.DOWNLOADING;
        if (Thread.currentThread().getName().equals("main")) {
            MDLog.i("jdoe4444", "main Thread");
        }
        // The handle is kept so cancel can reach its call. start uses QuickRequest.get with
        // TaskDownloadCallback, while restart uses QuickRequest.post with
        // TaskFileDownloadCallback.
        this.request = com.seltezo.hdcamera.foundation.api.request.QuickRequest.get(this.url, new TaskDownloadCallback(this, this.file));
    }

    protected void restart() {
        this.state = DownloadState.DOWNLOADING;
        if (Thread.currentThread().getName().equals("main")) {
            MDLog.i("jdoe4444", "main Thread");
        }
        this.request = com.seltezo.hdcamera.foundation.api.request.QuickRequest.post(this.url, new TaskFileDownloadCallback(this, this.file));
    }

    protected void cancel() {
        // Does nothing before a request exists or once the task has ended, so a second cancel, or
        // a cancel after success, sends no duplicate onCancel.
        if (this.request == null || this.request.getCall() == null || this.state == DownloadState.SUCCESS || this.state == DownloadState.FAIL || this.state == DownloadState.CANCEL) {
            return;
        }
        // State turns CANCEL before listeners run and before the call is cancelled, so any
        // callback arriving later sees CANCEL and returns.
        this.state = DownloadState.CANCEL;
        for (WeakReference<DownloadListener> ref : this.listeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onCancel();
            }
        }
        this.request.getCall().cancel();
    }

    public DownloadState getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void addListener(DownloadListener listener) {
        this.listeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    public void removeListener(DownloadListener listener) {
        this.listeners.remove(listener.hashCode());
    }

}
