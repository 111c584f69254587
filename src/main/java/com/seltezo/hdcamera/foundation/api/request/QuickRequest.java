/*
 * Static shortcuts over RequestFactory: get goes through enqueueWithCallback and post through
 * enqueueWithProgress, and each returns the RequestCall it gets back.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.api.http.call.RequestCall;
import com.seltezo.hdcamera.foundation.api.http.callback.FilterChooser;

public class QuickRequest extends RequestFactory {

    public static RequestCall get(String url, FilterChooser callback) {
        return enqueueWithCallback(url, callback);
    }

    public static RequestCall post(String url, FilterChooser callback) {
        return enqueueWithProgress(url, callback);
    }
}
