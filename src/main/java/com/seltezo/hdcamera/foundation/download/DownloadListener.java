/*
 * Callbacks for one download: progress updates, then an ending in success, failure or
 * cancellation.
 */
package com.seltezo.hdcamera.foundation.download;

import java.io.File;

public interface DownloadListener {

    void onProgress(float progress);

    void onSuccess(File file);

    void onFail(String cause);

    void onCancel();

}
