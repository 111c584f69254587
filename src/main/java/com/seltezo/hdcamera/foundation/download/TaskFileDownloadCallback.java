/*
 * Adapts a FileCallback to one DownloadTask started with restart. It copies progress into the
 * task, moves the task to FAIL or SUCCESS, and passes each event to the task's live listeners,
 * including the DownloadListenerForwarder that restartDownload attaches. Every handler first
 * checks for CANCEL and returns, so results arriving after a cancel are ignored.
 */
package com.seltezo.hdcamera.foundation.download;

import com.seltezo.hdcamera.foundation.api.http.callback.FileCallback;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

class TaskFileDownloadCallback extends FileCallback {
    final DownloadTask task;

    TaskFileDownloadCallback(DownloadTask task, File file) {
        super(file);
        this.task = task;
    }

    @Override
    public void onProgress(float progerss) {
        if (this.task.state == DownloadState.CANCEL) {
            return;
        }
        // Stored before listeners run, so getProgress inside a listener already returns this
        // value.
        this.task.progress = progerss;
        for (WeakReference<DownloadListener> ref : this.task.listeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onProgress(progerss);
            }
        }
    }

    @Override
    public void onError(Call j, Exception e) {
        if (this.task.state == DownloadState.CANCEL) {
            return;
        }
        // Both error overloads set FAIL and send the same fixed message; neither the exception nor
        // the response is passed on.
        this.task.state = DownloadState.FAIL;
        for (WeakReference<DownloadListener> ref : this.task.listeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onFail("出现异常，下载失败");
            }
        }
    }

    @Override
    public void onError(Response response, Call j, Exception e) {
        if (this.task.state == DownloadState.CANCEL) {
            return;
        }
        this.task.state = DownloadState.FAIL;
        for (WeakReference<DownloadListener> ref : this.task.listeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onFail("出现异常，下载失败");
            }
        }
    }

    @Override
    public void onSuccess(Response response, File result) {
        if (this.task.state == DownloadState.CANCEL) {
            return;
        }
        // Set before listeners run; cancel then sees SUCCESS and does nothing.
        this.task.state = DownloadState.SUCCESS;
        for (WeakReference<DownloadListener> ref : this.task.listeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }
}
