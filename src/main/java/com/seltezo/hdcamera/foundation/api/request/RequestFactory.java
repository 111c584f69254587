/*
 * Builds a request for a URL with a 5 s connect and a 15 s read timeout, enqueues it with the
 * given FilterChooser and returns the call so the caller can cancel it. The two methods differ
 * only in whether the call is enqueued with progress reporting.
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.support.annotation.NonNull;

import com.seltezo.hdcamera.foundation.api.http.HttpClient;
import com.seltezo.hdcamera.foundation.api.http.callback.FilterChooser;
import com.seltezo.hdcamera.foundation.api.http.call.RequestCall;

public abstract class RequestFactory {
    /**
     * In milliseconds; these methods set no write timeout.
     */
    protected static final int CONNECT_TIMEOUT_MS = 5000;
    protected static final int READ_TIMEOUT_MS = 15000;

    @NonNull
    public static RequestCall enqueueWithCallback(@NonNull String url, @NonNull FilterChooser callback) {
        RequestCall ongoing = HttpClient.request().url(url)
                .build()
                .connectTimeout(CONNECT_TIMEOUT_MS)
                .readTimeout(READ_TIMEOUT_MS);
        ongoing.enqueue(callback);
        return ongoing;
    }

    @NonNull
    public static RequestCall enqueueWithProgress(@NonNull String url, @NonNull FilterChooser callback) {
        RequestCall ongoing = HttpClient.request().url(url)
                .build()
                .connectTimeout(CONNECT_TIMEOUT_MS)
                .readTimeout(READ_TIMEOUT_MS);
        ongoing.enqueueWithProgress(callback);
        return ongoing;
    }
}
