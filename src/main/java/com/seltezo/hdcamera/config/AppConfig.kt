package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.BuildConfig
import java.util.concurrent.ConcurrentHashMap

/** App-wide settings: the debug switch, the string values handed out by key (A/B test items) and the server's links. */
class AppConfig private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    /** The links the server's settings give (see BeautySettingCallback). */
    var weiboId = ""
    var weiboUrl = ""
    var privacyPolicy = ""
    var thanks = ""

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
