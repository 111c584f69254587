/*
 * Passes one task's callbacks first to DownloadManager2, which fans them out to its
 * DownloadTaskListeners, and then to the caller's optional listener; restartDownload installs it.
 * The manager is told first, so on success, failure or cancel it has already removed the task's
 * record by the time the caller's listener runs, and getTask(taskId) returns null there.
 */
package com.seltezo.hdcamera.foundation.download;

import java.io.File;

class DownloadListenerForwarder implements DownloadListener {
    final DownloadManager2 manager;
    final String taskId;
    /**
     * May be null; each callback checks before forwarding.
     */
    final DownloadListener listener;

    DownloadListenerForwarder(DownloadManager2 manager, String taskId, DownloadListener listener) {
        this.manager = manager;
        this.taskId = taskId;
        this.listener = listener;
    }

    @Override
    public void onProgress(float progress) {
        this.manager.notifyProgress(this.taskId, progress);
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    @Override
    public void onFail(String cause) {
        this.manager.notifyFail(this.taskId, cause);
        if (this.listener != null) {
            this.listener.onFail(cause);
        }
    }

    @Override
    public void onSuccess(File file) {
        this.manager.notifySuccess(this.taskId, file);
        if (this.listener != null) {
            this.listener.onSuccess(file);
        }
    }

    @Override
    public void onCancel() {
        this.manager.notifyCancel(this.taskId);
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
