/*
 * HashMap whose put swaps a null key or value for an empty string, so entries stored through put
 * or putSafe are never null. put casts both arguments to String, so other types throw
 * ClassCastException.
 */
package com.seltezo.hdcamera.foundation.api.request;

import java.util.HashMap;

public class NullSafeMap extends HashMap {

    @Override
    public Object put(Object key, Object value) {
        return putSafe((String) key, (String) value);
    }

    public String putSafe(String key, String value) {
        if (key == null) {
            key = "";
        }
        if (value == null) {
            value = "";
        }
        return (String) super.put(key, value);
    }
}
