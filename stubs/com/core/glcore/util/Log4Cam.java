// Stand-in for the camera core library's Log4Cam: writes through android.util.Log.
package com.core.glcore.util;

import android.util.Log;

public final class Log4Cam {
    private static final String TAG = "Log4Cam";

    private Log4Cam() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
