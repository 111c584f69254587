/*
 * Runnable that copies a task's asset into its asset-side zip file under the cache root and
 * reports the outcome to a download listener.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.seltezo.hdcamera.foundation.download.AbstractDownloadListener;
import com.seltezo.hdcamera.foundation.util.FileUtils;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.io.File;

class AssetCopyTask implements Runnable {

final ResourceTask task;
final AbstractDownloadListener callback;

        AssetCopyTask(ResourceTask task, AbstractDownloadListener callback) {
            this.task = task;
            this.callback = callback;
                }

@Override
public void run() {
        // If copyAssetFile returns false the file is null, and success also requires the file to
        // exist, so either problem ends in onFail.
        File zipFile = FileUtils.copyAssetFile(SystemUtils.getAppContext(), this.task.assetName, this.task.zipFile(false)) ? this.task.zipFile(false) : null;
        if (this.callback != null) {
        if (zipFile != null && zipFile.exists()) {
        this.callback.onSuccess(zipFile);
        } else {
        this.callback.onFail("copy assets fail");
        }

        }

                }
                }
