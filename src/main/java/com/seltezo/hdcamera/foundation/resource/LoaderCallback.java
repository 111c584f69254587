/*
 * ApiCallback that reports a request's outcome into an AssetOrRemoteLoader: success stores the
 * response in a new network LoadResult and sets SUCCEED, and an error sets FAIL.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import com.seltezo.hdcamera.foundation.state.Task;

class LoaderCallback extends ApiCallback {

final AssetOrRemoteLoader loader;

        LoaderCallback(AssetOrRemoteLoader loader) {
            this.loader = loader;
                }

@Override
public void onSuccess(BaseResponseModel response) {
        super.onSuccess(response);
        // result is replaced before the status changes, so whatever reacts to SUCCEED finds the
        // new data.
        this.loader.result = this.loader.new LoadResult(true);
        this.loader.result.setData(response);
        this.loader.status.setState(Task.TaskStatus.SUCCEED);
                }

@Override
public void onError(int code, String message) {
        super.onError(code, message);
        this.loader.status.setState(Task.TaskStatus.FAIL);
                }

@Override
public void onStart() {
        super.onStart();
        this.loader.status.setState(Task.TaskStatus.CANCEL);
        MDLog.e("lxResource", "onCancel");
                }
                }
