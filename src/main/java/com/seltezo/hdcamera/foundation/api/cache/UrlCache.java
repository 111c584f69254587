/*
 * One shared Guava loading cache of string pairs; on a miss, FallbackCacheLoader asks whatever
 * Fallback setFallback last installed.
 */
package com.seltezo.hdcamera.foundation.api.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Cache of string values; entries missing from the cache are loaded
 * through {@link Fallback}.
 */
public class UrlCache {

    public interface Fallback {
        String resolve(String domain);
    }

    /**
     * Package-private so the loader can read it at load time; changing it affects only later
     * misses, not values already cached.
     */
    Fallback fallback;

    /**
     * Holds at most 1000 entries, each dropped five hours after it was written, whether by put or
     * by a load.
     */
    private LoadingCache<String, String>
            cache = CacheBuilder.newBuilder().maximumSize(1000L).expireAfterWrite(5L, TimeUnit.HOURS).build(new FallbackCacheLoader(this));


    private static class SingletonHolder {
        private static UrlCache INSTANCE = new UrlCache();
    }

    public static UrlCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setFallback(Fallback fallback) {
        this.fallback = fallback;
    }

    public void put(String domain, String ip) {
        cache.put(domain, ip);
    }

    /**
     * A miss runs the loader on the calling thread; checked failures arrive wrapped in
     * ExecutionException, and Guava rejects a null from resolve instead of caching it.
     */
    public String get(String domain) throws ExecutionException {
        return cache.get(domain);
    }
}
