/*
 * Callback used by RetryableRequest.postAsync. A success passes the body string to the owner's
 * callback. Each failure asks the owner to retry with ERROR_FAILURE (4098) or ERROR_RESPONSE
 * (4099). Both codes are below ERROR_RETRYABLE (8192), so retries go back through postAsync.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.api.http.callback.StringCallback;

import okhttp3.Response;
import okhttp3.Call;

class PlainCallback extends StringCallback {

    final RetryableRequest owner;

    PlainCallback(RetryableRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Once the retries run out, the owner reports 4098 & 0xfff = 2. If retryOrFail throws, for
        // example with a null callback, error 2 is sent only when a callback exists.
        try {
            owner.retryOrFail(owner.ERROR_FAILURE);
        } catch (Exception exception) {
            if (owner.callback != null) {
                owner.callback.onError(owner.ERROR_TYPE_TWO);
            }
        }
    }

    @Override
    public void onFailureWithResponse(Response au, Call call, Exception e) {
        // Once the retries run out, the owner reports 4099 & 0xfff = 3. If retryOrFail throws,
        // error 3 is sent instead.
        try {
            owner.retryOrFail(owner.ERROR_RESPONSE);
        } catch (Exception exception) {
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
