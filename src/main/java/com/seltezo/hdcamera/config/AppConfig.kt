package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.BuildConfig
import java.util.concurrent.ConcurrentHashMap

/** App-wide settings: the debug switch and the string values handed out by key (A/B test items). */
class AppConfig private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    fun putString(key: String, value: String) {
        values[key] = value
    }

    companion object {
        const val DEBUG = BuildConfig.DEBUG

        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
