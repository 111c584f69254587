/*
 * Links an ApiRequest2 to the HTTP callback: progress and success go to the request's listener,
 * while failures go back into retryOrFail so the request may start again.
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.support.annotation.NonNull;

import java.io.File;

import okhttp3.Response;
import okhttp3.Call;

import com.seltezo.hdcamera.foundation.api.http.callback.FilterChooser;

class RequestListenerAdapter extends FilterChooser {

    final ApiRequest2 request;

    RequestListenerAdapter(ApiRequest2 r) {
        request = r;
    }

    /**
     * The result is cast to File but not used; onFileReceived passes only the Response on to
     * onSuccess.
     */
    @Override
    public void deliverResponse(Response response, Object result) {
        onFileReceived(response, (File) result);
    }

    @Override
    public Object parseResponse(@NonNull Response response) {
        return parseFile(response);
    }


    @Override
    public void onProgressUpdate(float progress) {
        if (request.listener != null) {
            request.listener.onProgress(progress);
        }
    }

    /**
     * Passes 0x1002, which is below 0x2000, so any retry runs through startRequest; if retryOrFail
     * throws, the listener gets 2, the same as 0x1002 & 0xfff.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull Exception e) {
        try {
            request.retryOrFail(request.ERROR_RESPONSE_FAILED);
        } catch (Exception ignore) {
            if (request.listener != null) {
                request.listener.onError(2);
            }
        }
    }

    /**
     * Follows the same pattern with 0x1003, which masks to the fallback value 3.
     */
    @Override
    public void onFailureWithResponse(Response response,
                                      @NonNull Call call, @NonNull Exception e) {
        try {
            request.retryOrFail(request.ERROR_RESPONSE_PARSE);
        } catch (Exception ignore) {
            if (request.listener != null) {
                request.listener.onError(3);
            }
        }
    }

    public void onFileReceived(Response response, File param) {
        if (request.listener != null) {
            request.listener.onSuccess(response);
        }
    }

    public File parseFile(@NonNull Response response) {
        return null;
    }

}
