/*
 * Static accessors for a store shared by all users, since the user flag is false. It is kept apart
 * from AppPreferences by the "_product" suffix. The instance is created lazily on first use, and
 * each put or get goes through BasePreferences with a synchronous commit on writes. The same key
 * names can therefore hold different values here and in AppPreferences.
 */
package com.seltezo.hdcamera.foundation.preference;

import java.util.Set;

public class ProductPreferences extends BasePreferences{
    private static ProductPreferences instance;

    /**
     * False: the file name uses the shared default and never a user id.
     */
    private static boolean useUserSuffix = false;

    protected static ProductPreferences getContext() {
        if (instance == null) {
            instance = new ProductPreferences();
        }
        return instance;
    }

    /**
     * Any instance, including one made directly with new, resolves to the same file. The name
     * depends only on the suffix and the flag.
     */
    public ProductPreferences() {
        // Set in the constructor, before any access. The resulting name is
        // "com.seltezo.hdcamera.Preference000000_product".
        suffix = "_product";
    }

    public static void putInt(String key, int value) {
        getContext().storeInt(key, value, useUserSuffix);
    }

    public static void putBoolean(String key, boolean value) {
        getContext().storeBoolean(key, value, useUserSuffix);
    }

    public static void putString(String key, String value) {
        getContext().storeString(key, value, useUserSuffix);
    }

    public static void putLong(String key, long value) {
        getContext().storeLong(key, value, useUserSuffix);
    }

    public static void putFloat(String key, float value) {
        getContext().storeFloat(key, value, useUserSuffix);
    }

    public static void putStringSet(String key, Set<String> value) {
        getContext().storeStringSet(key, value, useUserSuffix);
    }

    public static int getInt(String key, int defaultValue) {
        return getContext().loadInt(key, defaultValue, useUserSuffix);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getContext().loadBoolean(key, defaultValue,useUserSuffix);
    }

    public static String getString(String key, String defaultValue) {
        return getContext().loadString(key, defaultValue, useUserSuffix);
    }

    public static long getLong(String key, long defaultValue) {
        return getContext().loadLong(key, defaultValue, useUserSuffix);
    }

    public static float getFloat(String key, float defaultValue) {
        return getContext().loadFloat(key, defaultValue, useUserSuffix);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getContext().loadStringSet(key, defaultValue, useUserSuffix);
    }

    public static void remove(String key){
        getContext().removeKey(key, useUserSuffix);
    }
}
