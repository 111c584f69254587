/*
 * Throws IllegalArgumentException with the given text as its message and never returns normally.
 */
package com.seltezo.hdcamera.foundation.api.util;

public class IllegalArgs {
    public static void fail(String param) {
        throw new IllegalArgumentException(param);
    }
}
