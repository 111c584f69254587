// Stand-in for the base utility library's d_2: keeps the application context the library works with.
package com.talvetra.baseutil;

import android.content.Context;

public final class d_2 {
    private static Context context;

    private d_2() {
    }

    public static void a(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
