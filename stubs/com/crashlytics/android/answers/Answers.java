// Stand-in for Fabric Answers: analytics are not rebuilt; records nothing.
package com.crashlytics.android.answers;

import com.crashlytics.android.a.ah;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void a(ah event) {
    }
}
