package com.seltezo.hdcamera.foundation.util

import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.gui.style.FilterModes

object StaticConfigs {

    val FACE_CONFIG_MAX = 15
    val FACE_CONFIG_ANGLE_STRICT = 30
    val FACE_CONFIG_ANGLE_NORMAL = 20

    /**
     * Every effect type except none supports lookup filters.
     */
    fun isSupportLookupFilter(): Boolean {
        // The config is read on every call, so the current setting always applies.
        if (AppConfig.ConfigHolder.getConfig().effectType != FilterModes.none) {
            return true
        }
        return false
    }

    fun isSupportAutoSave(): Boolean {
        // Auto save is off only in the lookup and lookupOnly modes.
        if (AppConfig.ConfigHolder.getConfig().effectType != FilterModes.lookup && AppConfig.ConfigHolder.getConfig().effectType != FilterModes.lookupOnly) {
            return true
        }
        return false
    }
}
