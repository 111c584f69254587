// Stand-in for Fabric's Crashlytics kit: crash reporting is not rebuilt; records nothing.
package com.crashlytics.android;

public class Crashlytics {
    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }
}
