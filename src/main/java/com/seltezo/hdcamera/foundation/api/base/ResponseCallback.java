package com.seltezo.hdcamera.foundation.api.base;

import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.ApiResponse;
import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * ApiCallback that also sees each whole reply through onResponse, and can be told of a cancel.
 */
public abstract class ResponseCallback<T extends BaseResponseModel> extends ApiCallback<T> {

    @Override
    public void setResponse(ApiResponse response) {
        super.setResponse(response);
        onResponse(response);
    }

    public void onResponse(RequestResponse<?> requestResponse) {
    }

    public void onCancel() {
    }
}
