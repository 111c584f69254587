/*
 * Download listener that finishes a ResourceTask: on success it unzips and commits, and on any
 * failure or cancel it reports an error and deletes the zip, staging folder and final path.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.foundation.download.AbstractDownloadListener;
import com.seltezo.hdcamera.foundation.util.FileUtils;

import java.io.File;

class ResourceUpdateCallback extends AbstractDownloadListener {

final ResourceTask task;

        ResourceUpdateCallback(ResourceTask task) {
            this.task = task;
                }

@Override
public void onSuccess(File file) {
        super.onSuccess(file);
        MDLog.e("janedoe0000", new StringBuilder().append("updateResource==") .append(Thread.currentThread().getName()).append("=====").append(file.getName()).toString());

        try {
        // Unzipping must come before commitResource, which copies the unzipped folder; an
        // exception in either goes through onFail and skips the success notice.
        this.task.copyToTarget(file, this.task.fromRemote);
        this.task.commitResource();
        } catch (Exception e) {
        this.onFail(e.getMessage());
        return;
        }

        this.task.notifyStatus(ResourceTask.STATUS_OK);
                }

@Override
public void onCancel() {
        super.onCancel();
        this.onFail("cancel");
                }

@Override
public void onFail(String message) {
        super.onFail(message);
        this.task.notifyStatus(ResourceTask.STATUS_ERROR);
        // The listener is told first, then all three locations are removed so no partial files
        // stay on disk.
        FileUtils.deleteRecursively(this.task.zipFile(this.task.fromRemote));
        FileUtils.deleteRecursively(this.task.dirFile(this.task.fromRemote));
        FileUtils.deleteRecursively(this.task.resolvePath(this.task.fromRemote));
                }
                }
