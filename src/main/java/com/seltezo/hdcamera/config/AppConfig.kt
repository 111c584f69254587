package com.seltezo.hdcamera.config

import com.core.glcore.config.Size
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

    /** The device's measured GPU level (RecordManager.GPU_HIGH .. GPU_LOWER; 0 until rated). */
    class Device private constructor() {
        var gpuLevel = 0

        companion object {
            val instance by lazy { Device() }
        }
    }

    object Media {
        val sizeConfig = SizeConfig()
    }

    /** The preview size the recorder runs at and the size pictures are taken at. */
    class SizeConfig {
        var pictureSize: Size? = null
        var size: Size? = null
            private set

        fun setSize(size: Size) {
            this.size = size
        }
    }

    companion object {
        const val DEBUG = BuildConfig.DEBUG

        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
