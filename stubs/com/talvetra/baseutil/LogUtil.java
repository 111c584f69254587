// Stand-in for the base utility library's LogUtil: a debug log line through android.util.Log while x.a is set.
package com.talvetra.baseutil;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        if (x.a) Log.d(tag, String.valueOf(msg));
    }
}
