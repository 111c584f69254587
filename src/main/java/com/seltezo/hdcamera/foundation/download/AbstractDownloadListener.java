/*
 * No-op DownloadListener, so callers override only the callbacks they need; every other event is
 * ignored.
 */
package com.seltezo.hdcamera.foundation.download;

import java.io.File;

public abstract class AbstractDownloadListener implements DownloadListener {
    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onFail(String cause) {

    }
}
