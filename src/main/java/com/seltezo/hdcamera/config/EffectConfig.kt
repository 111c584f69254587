package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.preference.AppPreferences

/** The special effect chosen last; load() reads it back from the preferences the effect filters write. */
class EffectConfig private constructor() {
    var lastEffectId: String = ""
    var lastEffectDetail: String = ""

    fun load() {
        lastEffectId = AppPreferences.getString(AppPreferences.LAST_EFFECT_ID_KEY, "")
        lastEffectDetail = AppPreferences.getString(AppPreferences.LAST_EFFECT_DETAIL_KEY, "")
    }

    companion object {
        private val instance = EffectConfig()

        @JvmStatic
        fun getInstance(): EffectConfig = instance
    }
}
