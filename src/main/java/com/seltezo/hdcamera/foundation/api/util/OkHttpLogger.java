/*
 * Writes text to the Android error log under tag "OkHttp", but only while the static enabled flag
 * is true, and it starts false.
 */
package com.seltezo.hdcamera.foundation.api.util;

import android.util.Log;

public class OkHttpLogger {
    private static boolean enabled = false;

    public static void log(String value) {
        if (enabled)
            Log.e("OkHttp", value);
    }
}
