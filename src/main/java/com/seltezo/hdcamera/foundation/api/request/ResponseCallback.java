package com.seltezo.hdcamera.foundation.api.request;

/**
 * The same callback as com.seltezo.hdcamera.foundation.api.base.ResponseCallback, under this package.
 */
public abstract class ResponseCallback<T extends BaseResponseModel>
        extends com.seltezo.hdcamera.foundation.api.base.ResponseCallback<T> {
}
