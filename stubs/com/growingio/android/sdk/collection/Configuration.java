// Stand-in for the GrowingIO SDK's Configuration: the builder switches AppManager sets; nothing reads them.
package com.growingio.android.sdk.collection;

public class Configuration {
    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setDebugMode(boolean debug) {
        return this;
    }
}
