// Stand-in for a Fabric kit (obfuscated name) that PluginManager hands to Fabric: records nothing.
package com.crashlytics.android.a;

public class b_2 {
}
