/*
 * Task that produces a LoadResult from one of two sources. One source is the file names under an
 * asset folder, which are read synchronously. The other is the parsed response of an API request:
 * load() starts the request asynchronously and waits while LoaderCallback fills result and sets
 * the status. execute() and currentResult() route the Task contract to load() and getResult().
 */
package com.seltezo.hdcamera.foundation.resource;

import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;
import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import com.seltezo.hdcamera.foundation.state.Task;
import com.seltezo.hdcamera.foundation.state.TaskObserver;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetOrRemoteLoader<T extends BaseResponseModel> extends Task {


    private String assetPath;
    private BaseApiRequest<T> request;
    /**
     * Package-visible so LoaderCallback can replace it; it holds the latest LoadResult and stays
     * null until a load sets it.
     */
    AssetOrRemoteLoader<T>.LoadResult result;

    @Nullable
    @Override
    public TaskObserver currentResult() {
        return getResult();
    }

    @Override
    public TaskObserver execute() {
        return load();
    }

    public AssetOrRemoteLoader(String assetPath) {
        this.assetPath = assetPath;
    }

    public AssetOrRemoteLoader(BaseApiRequest<T> request) {
        this.request = request;
    }

    public AssetOrRemoteLoader<T>.LoadResult load() {
        super.execute();
        // A loader built from a request has a null assetPath, so isEmpty sends it to the network
        // branch.
        if (!TextUtils.isEmpty(assetPath)) {
            AssetManager assetManager = SystemUtils.getAppContext().getAssets();
            result = new LoadResult(false);
            List<String> files = new ArrayList<>();
            String[] fileArray;
            try {
                fileArray = assetManager.list(assetPath);
            } catch (IOException e) {
                // The IOException from list is rethrown unchecked, so load() fails without
                // declaring it, and no status is set in that case.
                throw rethrowUnchecked(e);
            }
            for (String file : fileArray) {
                files.add(file);
            }
            result.setFiles(files);
            status.setState(TaskStatus.SUCCEED);
            return result;

        } else {
            request.executeAsync(new LoaderCallback(this));
            // Only LoaderCallback.onSuccess writes result, so after an error this returns whatever
            // result held before, which is null on a first load.
            waitForCompletion();
            return result;
        }
    }

    @Override
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Returns true whether or not there was a request to cancel, because asset loads have nothing
     * to stop.
     */
    @Override
    public boolean tryCancel() {
        if (request != null) {
            request.cancel();
        }
        return true;
    }

    @Nullable
    public AssetOrRemoteLoader<T>.LoadResult getResult() {
        return result;
    }

    @Override
    public float getProgress() {
        return 0;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
        throw (E) thrown;
    }

    /**
     * Inner rather than static so it shares the loader's T: network results fill data and set
     * fromNetwork, while asset results fill only files.
     */
    public class LoadResult implements TaskObserver {
        List<String> files;
        boolean fromNetwork = false;
        T data;

        public LoadResult(boolean fromNetwork) {
            this.fromNetwork = fromNetwork;
        }

        public List<String> getFiles() {
            return files;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
