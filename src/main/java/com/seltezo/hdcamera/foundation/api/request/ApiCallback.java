/*
 * Base for request callbacks whose start, error, success and finish hooks do nothing until a
 * subclass overrides them; setResponse stores the ApiResponse that getResponse later returns.
 */
package com.seltezo.hdcamera.foundation.api.request;

public abstract class ApiCallback<T extends BaseResponseModel> {

    protected ApiResponse<T> response;

    public void setResponse(ApiResponse response) {
        this.response = response;
    }

    public ApiResponse<T> getResponse() {
        return response;
    }

    public void onStart() {
    }

    public void onError(int errno, String error) {
    }

    public void onSuccess(T model) {
    }

    public void onFinish() {
    }
}
