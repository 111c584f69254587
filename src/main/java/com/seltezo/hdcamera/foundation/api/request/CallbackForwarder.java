/*
 * Passes request callbacks on to a ResultValidator and, on success, also stores the response in
 * the CachedApiRequest's memory and persistent caches under its cacheKey.
 */
package com.seltezo.hdcamera.foundation.api.request;

class CallbackForwarder extends ApiCallback {
    final CachedApiRequest mediator;
    final ResultValidator handler;

    CallbackForwarder(CachedApiRequest r,
                      ResultValidator t) {
        mediator = r;
        handler = t;
    }

    /**
     * The handler runs first, so if it throws, neither cache is written.
     */
    @Override
    public void onSuccess(BaseResponseModel response) {
        handler.onResult(response);
        mediator.putCache(mediator.cacheKey, response);
        mediator.persistCache(mediator.cacheKey, response);
    }

    @Override
    public void onError(int errorCode, String message) {
        handler.onError(errorCode, message);
    }

    @Override
    public void onStart() {
        handler.onStart();
    }

    @Override
    public void onFinish() {
        handler.onFinish();
    }
}
