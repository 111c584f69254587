package com.seltezo.hdcamera.foundation.download;

import java.io.File;

/**
 * Manager-level listener told about every task. The manager holds it weakly, keyed by hashCode.
 */
public interface DownloadTaskListener {

    void onCancel(DownloadTask task);

    void onProgress(DownloadTask task, float progress);

    void onSuccess(DownloadTask task, File file);

    void onFail(DownloadTask task, String cause);

}
