/*
 * Handles the result of BeautyFilterRepository's network load. The bean goes first to the
 * listener's onResult, then is stored as JSON under KEY_BEAUTY_FILTER in UrlCache and in
 * AppPreferences via the owner.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;

class BeautyFilterCallback extends ApiCallback<ResourceGetBean> {
    final BeautyFilterRepository owner;
    final ResultValidator listener;

    BeautyFilterCallback(BeautyFilterRepository owner, ResultValidator listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResourceGetBean resourceGetBean) {
        super.onSuccess(resourceGetBean);
        listener.onResult(resourceGetBean);
        // The same key string is used by BeautyFilterRepository.fetch and BeautyFilterManager.
        // Writing it here means both classes see this bean on their next cache read.
        owner.writeCached("KEY_BEAUTY_FILTER", resourceGetBean);
        owner.writePersistent("KEY_BEAUTY_FILTER", resourceGetBean);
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
