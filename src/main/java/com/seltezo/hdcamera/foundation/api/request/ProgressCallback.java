/*
 * Callback base with the same empty start, error, success and finish hooks as ApiCallback, plus an
 * onProgress hook that takes a float.
 */
package com.seltezo.hdcamera.foundation.api.request;

public abstract class ProgressCallback<T extends BaseResponseModel> {

    protected ApiResponse<T> response;

    public void onStart() {
    }

    public void onProgress(float progress) {
    }

    public void onError(int errno, String error) {
    }

    public void onSuccess(T model) {
    }

    public void onFinish() {
    }
}
