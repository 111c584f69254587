/*
 * ResourceTask whose final folder is resolved by ResourceFetchTaskFactory from type, the filter
 * name constant, version and cacheKey, and which records the committed version in AppPreferences
 * under cacheKey.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.FileUtils;
import com.seltezo.hdcamera.media.MediaConstants;

import java.io.File;

public class VersionedZipTask extends ResourceTask {

    private int version = 0;
    private String cacheKey;
    private int type = 0;

    public VersionedZipTask(int type, String resourceName, boolean fromRemote, int version, String cacheKey) {
        super(resourceName, fromRemote);
        this.version = version;
        this.cacheKey = cacheKey;
        this.type = type;
    }

    @Override
    public boolean isOnlineMissing() {
        File temp = new File(resolvePath(true));
        boolean cacheValid = FileUtils.isSizeCacheValid(temp);
        if (!cacheValid) {
            FileUtils.deleteRecursively(temp);
        }
        return !cacheValid;
    }

    @Override
    protected void commitResource() {
        // After the copy the staging folder and zip are no longer needed, and the version is
        // written last, only once the files are in place.
        super.commitResource();
        FileUtils.deleteRecursively(dirFile(fromRemote));
        FileUtils.deleteRecursively(zipFile(fromRemote));
        AppPreferences.putString(cacheKey, version + "");
    }

    @Override
    protected void notifyStatus(int status) {
        if (listener != null) {
            // Reports the name that was actually set, resourceName for remote and assetName for
            // assets, together with the final folder.
            if (status == STATUS_OK) {
                listener.onComplete(fromRemote ? resourceName : assetName, new File(resolvePath(fromRemote)));
            } else {
                listener.onFail(fromRemote ? resourceName : assetName, new File(resolvePath(fromRemote)));
            }
        }
    }

    @Override
    protected String resolvePath(boolean fromRemote) {
        return ResourceFetchTaskFactory.INSTANCE.getFinalDir(type, MediaConstants.INSTANCE.getFILTER_NAME(), version, cacheKey);
    }


}
