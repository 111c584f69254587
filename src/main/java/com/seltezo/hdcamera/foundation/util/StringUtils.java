package com.seltezo.hdcamera.foundation.util;

/** Null-safe string checks, and a file name made from any string (a URL, say). */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The MD5 of the text in hex: the same text always gives the same safe name. */
    public static String toFileName(String s) {
        return Md5Utils.md5String(s == null ? "" : s);
    }
}
