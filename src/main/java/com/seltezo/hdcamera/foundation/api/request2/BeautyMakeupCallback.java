/*
 * Handles the result of BeautyMakeupRepository's network load. The bean is passed to the
 * listener's onResult and then written as JSON under KEY_BEAUTY_MAKEUP into UrlCache. No
 * AppPreferences write happens here.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;

class BeautyMakeupCallback extends ApiCallback<ResourceGetBean> {
    final BeautyMakeupRepository owner;
    final ResultValidator listener;

    BeautyMakeupCallback(BeautyMakeupRepository owner, ResultValidator listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResourceGetBean resourceGetBean) {
        super.onSuccess(resourceGetBean);
        listener.onResult(resourceGetBean);
        // Matches BEAUTY_MAKEUP_KEY, which fetch reads. After this write, further fetch calls are
        // served from UrlCache.
        owner.writeCached("KEY_BEAUTY_MAKEUP", resourceGetBean);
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
