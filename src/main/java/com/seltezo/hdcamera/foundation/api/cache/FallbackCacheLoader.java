/*
 * Supplies values for UrlCache misses from the owner's current Fallback, which it reads again on
 * every load.
 */
package com.seltezo.hdcamera.foundation.api.cache;

import com.google.common.cache.CacheLoader;

class FallbackCacheLoader extends CacheLoader<String, String> {

    final UrlCache owner;

    FallbackCacheLoader(UrlCache owner) {
        this.owner = owner;
    }

    /**
     * With no fallback set, the empty string is returned and then cached like any other value.
     */
    @Override
    public String load(String key) {
        if (owner.fallback != null) {
            return owner.fallback.resolve(key);
        } else {
            return "";
        }
    }

}
