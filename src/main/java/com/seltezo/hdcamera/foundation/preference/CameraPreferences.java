/*
 * Static accessors over one lazily created instance, like the other preference classes here. The
 * difference is that the user flag is true. Values land in a file named after the current user id,
 * as returned by UserManager at the moment of each call. Each account therefore keeps its own
 * face-recognition, beauty-level and filter-cache values. Unlike the shared stores, it also offers
 * contains.
 */
package com.seltezo.hdcamera.foundation.preference;

import java.util.Set;

public class CameraPreferences extends BasePreferences{
    public static final String FACE_RECOGNIZE_KEY = "key_face_recongize";
    public static final String BEAUTY_LEVEL_KEY = "key_beauty_level";

    public static final String FILTER_INDEX_CACHE_KEY = "index_filter_cache";

    private static CameraPreferences instance;

    /**
     * True here, so the file name carries the user id and not the shared default.
     */
    private static boolean useUserSuffix = true;

    /**
     * Creates the single instance on first call; every static method below uses it.
     */
    protected static CameraPreferences getContext() {
        if (instance == null) {
            instance = new CameraPreferences();
        }
        return instance;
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

    /**
     * Removal applies only to the current user's file. Other accounts keep their values.
     */
    public static void remove(String key){
        getContext().removeKey(key, useUserSuffix);
    }

    /**
     * Reports only whether the current user's file holds the key. An empty key gives false.
     */
    public static boolean contains(String key){
        return getContext().hasKey(key, useUserSuffix);
    }
}
