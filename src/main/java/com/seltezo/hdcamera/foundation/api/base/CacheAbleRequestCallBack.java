package com.seltezo.hdcamera.foundation.api.base;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;

/**
 * ResultValidator whose cached data goes to onCached; returning true keeps the cache and skips
 * the network.
 */
public abstract class CacheAbleRequestCallBack<T extends BaseResponseModel> extends ResultValidator<T> {

    @Override
    public boolean isValid(T response) {
        return onCached(response);
    }

    public boolean onCached(T data) {
        return false;
    }

    public void onCancel() {
    }
}
