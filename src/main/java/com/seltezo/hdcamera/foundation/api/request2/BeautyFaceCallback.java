/*
 * Receives the result of BeautyFaceRepository's network load. It passes the bean to the listener's
 * onResult, then stores it as JSON under KEY_BEAUTY_FACE in both UrlCache and AppPreferences
 * through the owning repository.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;

class BeautyFaceCallback extends ApiCallback<ResourceGetBean> {
    final BeautyFaceRepository owner;
    final ResultValidator listener;

    BeautyFaceCallback(BeautyFaceRepository owner, ResultValidator listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResourceGetBean resourceGetBean) {
        super.onSuccess(resourceGetBean);
        listener.onResult(resourceGetBean);
        // The key must match BEAUTY_FACE_KEY, because fetch reads that key. Once it is written,
        // later fetch calls on this process are answered from UrlCache without a request.
        owner.writeCached("KEY_BEAUTY_FACE", resourceGetBean);
        owner.writePersistent("KEY_BEAUTY_FACE", resourceGetBean);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
