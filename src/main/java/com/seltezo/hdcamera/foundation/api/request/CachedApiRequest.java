/*
 * Puts a memory-then-disk cache in front of BaseApiRequest, and subclasses supply the four cache
 * hooks. executeWithCache checks the memory cache on the network executor. A memory hit goes to
 * the validator on the main thread and starts a network request only if isValid returns false. A
 * disk hit goes to the validator and is copied into the memory cache with no network request, and
 * a miss starts the network request through CallbackForwarder.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.executor.ThreadPools;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class CachedApiRequest<E extends BaseResponseModel> extends BaseApiRequest<E> {
    String cacheKey;

    private static final Executor executor = Executors.newCachedThreadPool();

    /**
     * Delegates to bindSelf, which calls the base bindTo, so the two methods do not call each
     * other in a loop.
     */
    @Override
    public BaseApiRequest bindTo(LifecycleHolder holder) {
        return bindSelf(holder);
    }

    protected CachedApiRequest(String url, String key) {
        super(url);
        cacheKey = key;
    }

    /**
     * 不建议使用
     */
    @Deprecated
    @Override
    public void executeAsync(ApiCallback<E> callback) {
        super.executeAsync(callback);
    }

    /**
     * 执行可缓存的数据
     */
    public void executeWithCache(ResultValidator<E> validator) {
        listener = validator;
        ThreadPools.netWorkExecutor.execute(() -> {
            ApiCallback apiCallback = new CallbackForwarder(this, validator);
            final E cache = getMemoryCache(cacheKey);
            if (cache != null) {
                ThreadPools.mainThread.post(() -> {
                    if (!validator.isValid(cache)) {
                        super.executeAsync(apiCallback);
                    }
                });
                return;
            }

            final E diskCache = getDiskCache(cacheKey);
            if (diskCache != null) {
                ThreadPools.mainThread.post(() -> {
                    // The validity result is not used here; the disk copy is stored with putCache
                    // whether it is valid or not.
                    validator.isValid(diskCache);
                    putCache(cacheKey, diskCache);
                });
            } else {
                super.executeAsync(apiCallback);
            }
        });
    }

    /**
     * 请求尾部覆盖
     *
     * @deprecated 不建议使用
     */
    @Deprecated
    @Override
    public void enqueueTailSafe(ApiCallback<E> callback) {
        super.enqueueTailSafe(callback);
    }

    /**
     * Cancels any live request of the same class and registers this one, then runs the same cache
     * lookup as executeWithCache.
     */
    public void executeNoCache(ResultValidator<E> validator) {
        listener = validator;
        replaceRegistered();
        executeWithCache(validator);
    }

    /**
     * 请求头部丢弃
     *
     * @deprecated 不建议使用
     */
    @Deprecated
    @Override
    public void enqueueHeadSafe(ApiCallback<E> callback) {
        super.enqueueHeadSafe(callback);
    }

    /**
     * Returns without any lookup when another live instance of the same class is registered; that
     * instance keeps running and this listener gets onStart.
     */
    public void executeGuarded(ResultValidator<E> validator) {
        listener = validator;
        if (!tryRegister()) {
            return;
        }
        executeWithCache(validator);
    }

    public abstract void putCache(String cacheKey, E data);

    public abstract void persistCache(String cacheKey, E data);

    public abstract E getMemoryCache(String cacheKey);

    public abstract E getDiskCache(String cacheKey);

    public CachedApiRequest bindSelf(LifecycleHolder holder) {
        return (CachedApiRequest) super.bindTo(holder);
    }
}
