/*
 * Callback used by RetryableRequest.requestAsync. A success passes the body string to the owner's
 * callback. Each failure asks the owner to retry with ERROR_CONNECT, ERROR_CANCEL or
 * ERROR_SUCCESS. All three codes are above ERROR_RETRYABLE (8192), so retries rebuild the
 * multipart request through requestAsync.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.api.http.callback.StringCallback;

import okhttp3.Response;
import okhttp3.Call;

class RetryingCallback extends StringCallback {

    final RetryableRequest owner;

    RetryingCallback(RetryableRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // With no response the code is ERROR_CONNECT, 8194, which becomes 2 once the limits run
        // out. If retryOrFail throws, the stack trace is printed and 2 is sent if a callback
        // exists.
        try {
            owner.retryOrFail(owner.ERROR_CONNECT);
        } catch (Exception exception) {
            exception.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onError(owner.ERROR_TYPE_TWO);
            }
        }
    }

    @Override
    public void onFailureWithResponse(Response au, Call call, Exception e) {
        try {
            // A nonzero au.code() maps to ERROR_CANCEL, reported finally as 4. Zero maps to
            // ERROR_SUCCESS, reported finally as 3.
            if (au.code() != 0) {
                owner.retryOrFail(owner.ERROR_CANCEL);
            } else {
                owner.retryOrFail(owner.ERROR_SUCCESS);
            }
        } catch (Exception exception) {
            // Any exception from retryOrFail, including one raised while building the retried
            // call, ends here and reports 3 instead.
            exception.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onError(owner.ERROR_TYPE_THREE);
            }
        }
    }

    @Override
    public void onSuccess(Response call, String response) {
        if (owner.callback != null) {
            owner.callback.onSuccess(response);
        }
    }
}
