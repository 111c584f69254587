// Stand-in for the base utility library's x: its debug-log switch, which s and LogUtil read and MediaManager clears.
package com.talvetra.baseutil;

public final class x {
    public static boolean a = true;

    private x() {
    }
}
