/*
 * Relays the outcome of the network load started by BeautyEffectRepository.fetch. On success the
 * bean goes to the listener's onResult; errors and start events go only to the ApiCallback base
 * methods.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;

class BeautyEffectCallback extends ApiCallback<ResourceGetBean> {
    final BeautyEffectRepository owner;
    final ResultValidator listener;

    BeautyEffectCallback(BeautyEffectRepository owner, ResultValidator listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResourceGetBean resourceGetBean) {
        super.onSuccess(resourceGetBean);
        // Runs after super.onSuccess, so the base handling is complete before the listener sees
        // the data.
        listener.onResult(resourceGetBean);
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
