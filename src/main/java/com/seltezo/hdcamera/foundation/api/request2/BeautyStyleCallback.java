/*
 * Receives a style resource result. It forwards the bean to the listener's onResult, then passes
 * it to the cache's saveStyle and saveStyleToPrefs under KEY_BEAUTY_STYLE.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;

class BeautyStyleCallback extends ApiCallback<ResourceGetBean> {
    final BeautyStyleCache cache;
    final ResultValidator listener;

    BeautyStyleCallback(BeautyStyleCache cache, ResultValidator listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResourceGetBean resourceGetBean) {
        super.onSuccess(resourceGetBean);
        // The listener is told before either save runs, so an exception thrown there skips both
        // saves.
        listener.onResult(resourceGetBean);
        // KEY_BEAUTY_STYLE is also STYLE_KEY in BeautyStyleRepository, which reads and writes
        // UrlCache and AppPreferences under that string.
        cache.saveStyle("KEY_BEAUTY_STYLE", resourceGetBean);
        cache.saveStyleToPrefs("KEY_BEAUTY_STYLE", resourceGetBean);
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
