// Stand-in for the camera core library's MDLogSetter: reads the stored log level and logcat switch from SharedPreferences.
package com.core.glcore.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class MDLogSetter {
    private static SharedPreferences prefs;

    private MDLogSetter() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("mdlog_setter", Context.MODE_PRIVATE);
    }

    public static int getLogLevel(int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt("log_level", defaultValue);
    }

    public static int getLogcatState(int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt("logcat_state", defaultValue);
    }
}
