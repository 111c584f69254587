/*
 * Base for getting a zipped resource from APK assets or a remote URL, unzipping it into a staging
 * folder and copying that into a final path chosen by the subclass. start() first checks the final
 * path and reports success at once if it is valid. Otherwise it copies the asset on a pool thread
 * or downloads the zip, and ResourceUpdateCallback then unzips, commits and calls notifyStatus.
 * Subclasses decide the final path, the remote validity check and how status reaches the listener.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.seltezo.hdcamera.foundation.download.AbstractDownloadListener;
import com.seltezo.hdcamera.foundation.download.DownloadManager2;
import com.seltezo.hdcamera.foundation.download.DownloadState;
import com.seltezo.hdcamera.foundation.download.DownloadTask;
import com.seltezo.hdcamera.foundation.executor.ThreadPools;
import com.seltezo.hdcamera.foundation.util.CameraDirs;
import com.seltezo.hdcamera.foundation.util.FileUtils;
import com.seltezo.hdcamera.foundation.util.Md5Utils;

import java.io.File;

public abstract class ResourceTask {

    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = -1;
    /**
     * Every zip and staging folder lives directly under this cache root.
     */
    protected static final File ROOT_DIR = CameraDirs.getRootCacheDir();
    protected static final String TAG = "ZipResourceTask";

    protected String resourceName;
    protected String assetName;
    protected ResourceTaskListener listener = null;
    protected boolean fromRemote = false;

    /**
     * Only one name field is set, resourceName for remote and assetName for assets, while the
     * other stays null, so zipFile and dirFile must be called with the matching flag.
     */
    public ResourceTask(String resourceName, boolean fromRemote) {
        this.fromRemote = fromRemote;
        if (fromRemote) {
            this.resourceName = resourceName;
        } else {
            this.assetName = resourceName;
        }

    }

    /**
     * An invalid final folder is deleted here, so the asset copy starts from an empty path.
     */
    protected boolean isLocalMissing() {
        File temp = new File(resolvePath(false));
        boolean cacheValid = FileUtils.isSizeCacheValid(temp);
        if (!cacheValid) {
            FileUtils.deleteRecursively(temp);
        }
        return !cacheValid;
    }

    public void setListener(ResourceTaskListener listener) {
        this.listener = listener;
    }

    public void start() {
        AbstractDownloadListener callback = new ResourceUpdateCallback(this);
        if (!fromRemote) {//local
            if (isLocalMissing()) {
                copyFromAssets(callback);
            } else {
                notifyStatus(STATUS_OK);
            }
        } else {
            if (isOnlineMissing()) {
                download(callback);
            } else {
                notifyStatus(STATUS_OK);
            }
        }
    }

    protected abstract boolean isOnlineMissing();


    protected void commitResource() {
        // Copies the unzipped staging folder into the final path, so it must run after
        // copyToTarget.
        FileUtils.copyDirectory(dirFile(fromRemote).getAbsolutePath(), resolvePath(fromRemote));
    }

    protected File copyToTarget(File zipFile, boolean fromRemote) {
        File targetDir = dirFile(fromRemote);
        FileUtils.ZipUtils.unzipTo(zipFile, targetDir);
        return targetDir;
    }

    /**
     * The MD5 of the name gives a flat file name; the zip and its staging folder share that base
     * name and differ only by .zip.
     */
    protected File zipFileOf(String resourceName) {
        return new File(ROOT_DIR, Md5Utils.md5String(resourceName) + ".zip");
    }

    protected File dirOf(String resourceName) {
        return new File(ROOT_DIR, Md5Utils.md5String(resourceName));
    }

    public File zipFile(boolean fromRemote) {
        if (fromRemote) {
            return zipFileOf(resourceName);
        } else {
            return zipFileOf(assetName);
        }
    }

    public File dirFile(boolean fromRemote) {
        if (fromRemote) {
            return dirOf(resourceName);
        } else {
            return dirOf(assetName);
        }
    }

    /**
     * local path
     */
    protected abstract String resolvePath(boolean fromRemote);

    protected void download(AbstractDownloadListener downloadCallback) {
        DownloadTask resourceTask = DownloadManager2.getInstance().getTask(resourceName);
        // A download already running for this name is left alone and no callback is attached, so
        // this call leads to no notifyStatus for this task.
        if (resourceTask != null && resourceTask.getState() == DownloadState.DOWNLOADING) {
            //ignore
            return;
        }
        DownloadTask task = new DownloadTask(resourceName, resourceName, zipFile(true));
        DownloadManager2.getInstance().restartDownload(task, downloadCallback);
    }


    protected void copyFromAssets(AbstractDownloadListener callback) {
        // Asset copying runs on the INNER pool, so the callback and notifyStatus arrive on that
        // pool's thread.
        ThreadPools.getExecutor(ThreadPools.ExecutorType.INNER).execute(new AssetCopyTask(this, callback));
    }

    protected abstract void notifyStatus(int status);


    public interface ResourceTaskListener {
        void onComplete(String resourceName, File result);

        void onCancel(String resourceName, File result);

        void onFail(String resourceName, File result);
    }


}
