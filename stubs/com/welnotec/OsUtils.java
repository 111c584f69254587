// Stand-in for the face SDK's OsUtils: which platform the libraries are loaded on.
package com.welnotec;

public class OsUtils {
    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
