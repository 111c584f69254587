/*
 * Base class that reads and writes single typed values in Android SharedPreferences files. Each
 * call rebuilds the file name from a fixed prefix, then either the current user id or a shared
 * default, then the subclass's suffix field. It opens that file in private mode and touches one
 * key. Writes use commit, so they finish on the calling thread before returning. An empty key
 * makes stores do nothing and loads return the caller's default.
 */
package com.seltezo.hdcamera.foundation.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltezo.hdcamera.foundation.account.UserManager;
import com.seltezo.hdcamera.foundation.util.StringUtils;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.util.Set;

public class BasePreferences {
    private static final String PREFERENCE_NAME_PREFIX = "com.seltezo.hdcamera.Preference";
    /**
     * Used in place of a user id when the caller's flag is false, so all accounts share one file.
     */
    private static final String DEFAULT_SUFFIX = "000000";
    /**
     * Appended last to the file name. Subclasses set it in their constructor. Left empty, the name
     * ends at the user part.
     */
    protected String suffix = "";

    /**
     * Called again on every access. No context or preference handle is cached in this class.
     */
    private Context getContext() {
        return SystemUtils.getAppContext();
    }

    /**
     * Same steps as every store method here: check the key, resolve the file name, open the file,
     * put the value, and commit.
     */
    protected void storeInt(String key, int value, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        // A missing handle is treated like a failed open: nothing is written and no error is
        // raised.
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    protected void storeBoolean(String key, boolean value, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    protected void storeString(String key, String value, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // A null value makes the editor drop the key, the same as a remove.
        editor.putString(key,value);
        editor.commit();
    }

    protected void storeLong(String key, long value, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    protected void storeFloat(String key, float value, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key,value);
        editor.commit();
    }

    protected void storeStringSet(String key, Set<String> value, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key,value);
        editor.commit();
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds a value of another
     * type. Reading a key with the wrong load method fails instead of returning the default.
     */
    protected int loadInt(String key, int defaultValue, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key,defaultValue);
    }

    protected boolean loadBoolean(String key, boolean defaultValue, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key,defaultValue);
    }

    protected String loadString(String key, String defaultValue, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key,defaultValue);
    }

    protected long loadLong(String key, long defaultValue, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key,defaultValue);
    }

    protected float loadFloat(String key, float defaultValue, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(key,defaultValue);
    }

    protected Set<String> loadStringSet(String key, Set<String> defaultValue, boolean userSuffix) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        // The set returned by SharedPreferences should not be changed in place. Copy it before
        // editing, then store the copy.
        return preferences.getStringSet(key, defaultValue);
    }

    /**
     * Checking contains first avoids a disk commit when there is nothing to remove.
     */
    protected void removeKey(String key, boolean userSuffix){
        if (StringUtils.isNotEmpty(key)){
            SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
            if (preferences != null) {
                if (preferences.contains(key)){
                    preferences.edit().remove(key).commit();
                }
            }
        }
    }

    /**
     * Returns false for an empty key, as well as when the file lacks the key.
     */
    protected boolean hasKey(String key, boolean userSuffix) {
        if (StringUtils.isNotEmpty(key)) {
            SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(userSuffix), Context.MODE_PRIVATE);
            if (preferences != null) {
                return preferences.contains(key);
            }
        }
        return false;
    }

    /**
     * The user id is read on each call. After the user changes, the same key resolves to a
     * different file. For that account, values written earlier appear absent.
     */
    private String getUserSuffix(boolean userSuffix){
        return userSuffix? UserManager.Companion.getOrCreateInstance().getUserId() : DEFAULT_SUFFIX;
    }

    // file name: prefix + user id (or the shared default) + subclass suffix
    protected String getPreferenceName(boolean userSuffix){
        // For example, user id "42" with suffix "_product" gives
        // "com.seltezo.hdcamera.Preference42_product". Without the user flag and with an
        // empty suffix the name is "com.seltezo.hdcamera.Preference000000".
        return PREFERENCE_NAME_PREFIX + getUserSuffix(userSuffix) + suffix;
    }
}
