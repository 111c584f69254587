/*
 * Holds one lazily created shared instance; release clears the saved last-effect id and version
 * preferences.
 */
package com.seltezo.hdcamera.media

import com.seltezo.hdcamera.foundation.preference.AppPreferences

class MediaManager private constructor() {

    companion object {
        val instance: MediaManager by lazy { MediaManager() }
    }

    fun init() {
        com.talvetra.baseutil.x.a = false;
    }

    fun release() {
        AppPreferences.putString("last_effect_id", "")
        AppPreferences.putString("last_effect_version", "")
    }
}
