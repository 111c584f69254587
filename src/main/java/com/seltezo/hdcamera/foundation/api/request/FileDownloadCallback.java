/*
 * Adapts a FileCallback to an ApiRequest2's listener. Progress and success are forwarded only when
 * a listener is set. Each failure goes to owner.retryOrFail with a code, and falls back to
 * listener.onError if that throws. parseResponse goes through resolveFile, which returns null
 * here, so deliverResponse hands a null File to onFileReceived, which reports only the Response.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.api.http.callback.FileCallback;

import java.io.File;

import okhttp3.Response;
import okhttp3.Call;

class FileDownloadCallback extends FileCallback {

    final ApiRequest2 owner;

    FileDownloadCallback(ApiRequest2 owner) {
        this.owner = owner;
    }

    @Override
    public void deliverResponse(Response au, Object o) {
        onFileReceived(au, (File) o);
    }

    @Override
    public Object parseResponse(Response au) {
        return resolveFile(au);
    }

    @Override
    public void onProgressUpdate(float progress) {
        if (owner.listener != null) {
            owner.listener.onProgress(progress);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        try {
            // 4098 is passed for a failure without a response and 4099 for one with a response. If
            // retrying throws, the listener gets 2 or 3 instead.
            owner.retryOrFail(4098);
        } catch (Exception exception) {
            if (owner.listener != null) {
                owner.listener.onError(2);
            }
        }
    }

    @Override
    public void onFailureWithResponse(Response au, Call call, Exception e) {
        try {
            owner.retryOrFail(4099);
        } catch (Exception exception) {
            if (owner.listener != null) {
                owner.listener.onError(3);
            }
        }
    }

    public void onFileReceived(Response response, File file) {
        if (owner.listener != null) {
            owner.listener.onSuccess(response);
        }
    }

    public File resolveFile(Response au) {
        return null;
    }
}
