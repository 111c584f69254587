package com.seltezo.hdcamera.foundation.api.http.callback;

import okhttp3.Response;

/**
 * Reads the body as a string.
 */
public abstract class StringCallback extends FilterChooser {

    @Override
    public Object parseResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void deliverResponse(Response response, Object result) {
        onSuccess(response, (String) result);
    }

    public abstract void onSuccess(Response response, String body);
}
