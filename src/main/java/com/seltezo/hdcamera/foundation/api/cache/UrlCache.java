package com.seltezo.hdcamera.foundation.api.cache;

import com.google.a.c.d_2;
import com.google.a.c.p;

import java.util.concurrent.TimeUnit;

/**
 * Cache of string values; entries missing from the cache are loaded
 * through {@link Fallback}.
 */
public class UrlCache {

    /**
     * Supplies the value for a key that is not cached yet.
     */
    public interface Fallback {
        String resolve(String domain);
    }

    Fallback fallback;

    /**
     * The limits 1000 and 5 hours go to the builder. The loader reads this instance's fallback at
     * each load, so setFallback needs no rebuild.
     */
    private p<String, String>
            cache = d_2.a().a(1000L).b(5L, TimeUnit.HOURS).a(new FallbackCacheLoader(this));


    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialisation guards it against races.
     */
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
        cache.a(domain, ip);
    }

    /**
     * With no fallback set, the loader supplies an empty string, not null.
     */
    public String get(String domain) {
        return cache.e(domain);
    }
}
