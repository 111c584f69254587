package com.seltezo.hdcamera.foundation.api.http.call;

import okhttp3.Call;

/**
 * A started request, through which its OkHttp call can be reached and cancelled.
 */
public interface RequestHandle {
    Call getCall();
}
