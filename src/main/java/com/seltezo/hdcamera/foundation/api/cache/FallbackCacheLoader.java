package com.seltezo.hdcamera.foundation.api.cache;

import com.google.a.c.j;

class FallbackCacheLoader extends j<String, String> {

    final UrlCache owner;

    FallbackCacheLoader(UrlCache owner) {
        this.owner = owner;
    }

    /**
     * Returns an empty string instead of null when no fallback is set; the key is passed on
     * unchanged.
     */
    @Override
    public String a(String key) {
        if (owner.fallback != null) {
            return owner.fallback.resolve(key);
        } else {
            return "";
        }
    }

}
