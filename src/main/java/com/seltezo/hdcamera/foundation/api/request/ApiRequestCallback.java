/*
 * Delivers a parsed ApiRequest result on the main thread. It stores the response on the listener,
 * calls onSuccess for codes 0 or 200 and otherwise onError, because logError returns false, and
 * then always calls onFinish.
 */
package com.seltezo.hdcamera.foundation.api.request;

class ApiRequestCallback implements ApiRequest.ResultCallback {

    final ApiRequest request;

    ApiRequestCallback(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(ApiResponse<? extends BaseResponseModel> response) {
        if (request.listener != null) {
            request.listener.response = response;
        }

        if (ApiRequest.isSuccessCode(response.getCode())) {
            request.notifySuccess(response.getData());
        } else {
            if (!ApiRequest.logError(response.getCode(), response.getMessage())) {
                request.notifyFailure(response.getCode(), response.getMessage());
            }
        }
        request.notifyComplete();
    }
}
