/*
 * A set of static accessors over one lazily created instance, which stores typed values in a
 * single SharedPreferences file. Every put and get passes the class-wide user flag, which is
 * false, down to BasePreferences. Because of that flag, the file name ignores the logged-in user.
 * The value is the same for every account: "com.seltezo.hdcamera.Preference000000", since no
 * suffix is set. The constants are only key names; callers pass them to the accessors.
 */
package com.seltezo.hdcamera.foundation.preference;

import java.util.Set;

public class AppPreferences extends BasePreferences {

    /**
     * The string values are the names under which data is stored on disk. Changing a value makes
     * older saved entries unreachable: reads then return the caller's default.
     */
    public static final String EFFECT_SELECTED_POSITION_KEY = "EFFECT_SELECTED_POSITION";
    public static final String LAST_EFFECT_ID_KEY = "last_effect_id";
    public static final String LAST_EFFECT_VERSION_KEY = "last_effect_version";
    public static final String LAST_EFFECT_DETAIL_KEY = "last_effect_detail";

    public static final String OPENGL_FRAMEBUFFER_ERROR_KEY = "openGL_framebuffer_error";

    public static final String AB_TEST_KEY = "key_ab_test";

    public static final String SKIN_SMOOTHING_SWITCH_KEY = "skin_smoothing_switch";

    private static AppPreferences instance;
    /**
     * With false, getPreferenceName uses the shared "000000" part instead of a user id. These
     * values therefore survive logins and logouts.
     */
    private static boolean useUserSuffix = false;

    /**
     * Creates the single instance on first use. Every static accessor below goes through it.
     */
    protected static AppPreferences getContext() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    //beauty features
    public static final String BEAUTY_FILTER_KEY = "KEY_BEAUTY_FILTER";
    public static final String BEAUTY_STYLE_KEY = "KEY_BEAUTY_STYLE";
    public static final String BEAUTY_MAKEUP_KEY = "KEY_BEAUTY_MAKEUP";
    public static final String BEAUTY_EFFECT_KEY = "KEY_BEAUTY_EFFECT";
    public static final String BEAUTY_FACE_KEY = "KEY_BEAUTY_FACE";
    /**
     * The stored key is spelled differently from the constant name. It must stay as it is, or
     * values already saved under it will no longer be found.
     */
    public static final String BEAUTY_FACE_SKIN_WHITENING_KEY = "BEAUTY_FACE_SKIN_WHITENNING";


    //login
    public static final String IS_LOGIN_VIEW_KEY = "IS_LOGIN_VIEW";

    //user info
    public static final String USER_ID_KEY = "USER_ID";
    public static final String SESSION_ID_KEY = "SESSION_ID";
    public static final String USER_TYPE_KEY = "USER_TYPE";
    public static final String GUID_KEY = "GUID";
    public static final String TMP_ID_KEY = "TMP_ID";


    //settings
    public static final String TIME_SHOOTING_SETTING_KEY = "SETTING_TIME_SHOOTING";
    public static final String TOUCH_SHOOTING_SETTING_KEY = "SETTING_TOUCH_SHOOTING";
    public static final String CAMERA_PREVIEW_SETTING_KEY = "SETTING_CAMERA_PREVIEW";
    public static final String SCALE_TYPE_SETTING_KEY = "SETTING_SCALE_TYPE";


    //style
    public static final String DEFAULT_STYLE_ID_KEY = "STYLE_DEFAULT_ID";

    public static final String STYLE_KEY = "STYLE";
    public static final String DEFAULT_STYLE_VERSION_KEY = "STYLE_DEFAULT_VERSION";
    public static final String LAST_STYLE_ID_KEY = "last_style_id";
    public static final String LAST_STYLE_VERSION_KEY = "last_style_version";

    //log switch
    public static final String MEDIA_LOG_KEY = "key_media_log";

    //first frame flag
    public static final String IS_FIRST_FRAME_KEY = "IS_FIRST_FRAME";

    public static final String RECORD_FIRST_LAUNCH_KEY = "KEY_RECORD_FIRST_LAUNCH";
    public static final String RECORD_SHOW_SHOTROOT_KEY = "KEY_RECORD_SHOW_SHOTROOT";
    public static final String REPORT_FIRST_LAUNCH_OK_KEY = "KEY_REPORT_FIRST_LAUNCH_OK";
    public static final String LEGACY_SLOT_ONE = "llll_lllg";
    public static final String LEGACY_SLOT_TWO = "llll_aaat";
    public static final String LEGACY_SLOT_THREE = "llll_aaccc";
    public static final String LEGACY_SLOT_FOUR = "llll_allllt";
    public static final String LEGACY_SLOT_FIVE = "ooo_iii_aaa";

    public static final String LEGACY_SLOT_SIX = "ooo_iii_bbb";
    public static final String LEGACY_SLOT_SEVEN = "ooo_iii_ccc";
    public static final String WATER_MARK_KEY = "water_mark_key";


    /**
     * Empty keys are ignored. Otherwise the value is written with a synchronous commit before the
     * call returns.
     */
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

    /**
     * Returns defaultValue when the key is empty or has never been stored.
     */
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
     * Writes to the file only when the key is actually present.
     */
    public static void remove(String key){
        getContext().removeKey(key, useUserSuffix);
    }
}
