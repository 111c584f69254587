// Stand-in for the AppsFlyer ad SDK's Util: ad services are not rebuilt; starts nothing.
package com.appsflyer.adx.custom;

public final class Util {
    private Util() {
    }

    public static void initSDK() {
    }
}
