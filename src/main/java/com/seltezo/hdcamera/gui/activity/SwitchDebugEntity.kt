package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.preference.AppPreferences

// A debug line that turns a stored flag on or off; key names the preference
class SwitchDebugEntity(label: String, val key: String) : DebugEntity(label) {
    val enabled: Boolean
        get() = AppPreferences.getBoolean(key, false)
}
