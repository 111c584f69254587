// Stand-in for Fabric Answers' one-attribute event (obfuscated name): holds nothing, Answers records nothing.
package com.crashlytics.android.a;

public class ah {
    public ah a(String key, String value) {
        return this;
    }
}
