// Stand-in for the base utility library's s: a debug log line through android.util.Log while x.a is set.
package com.talvetra.baseutil;

import android.util.Log;

public final class s {
    private s() {
    }

    public static void a(String tag, String msg) {
        if (x.a) Log.d(tag, String.valueOf(msg));
    }
}
