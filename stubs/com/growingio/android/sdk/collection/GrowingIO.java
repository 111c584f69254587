// Stand-in for the GrowingIO analytics SDK's GrowingIO: accepts every call and records nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO track(String eventName) {
        return this;
    }

    public GrowingIO track(String eventName, JSONObject variables) {
        return this;
    }

    public GrowingIO setPeopleVariable(JSONObject variables) {
        return this;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }
}
