package com.seltezo.hdcamera.config

import com.core.glcore.config.Size
import com.seltezo.hdcamera.BuildConfig
import com.seltezo.hdcamera.config.settings.CameraSettings
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * App-wide settings: the debug switch, the string values handed out by key (A/B test items) and the server's links;
 * its holders hand out this one AppConfig, the one CameraSettings and the one EffectConfig under the names callers use.
 */
class AppConfig private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    /** The links the server's settings give (see BeautySettingCallback), under the names the settings screen reads. */
    var agreementUrl = ""
    var weiboUrl = ""
    var privacyUrl = ""
    var thanksUrl = ""

    val config: CameraSettings
        get() = CameraSettings.getInstance()
    val effectConfig: EffectConfig
        get() = EffectConfig.getInstance()
    val screenConfig: CameraSettings.Orientation
        get() = config.orientation()
    val scaleType: Int
        get() = config.aspectMode
    val captureMode: Int
        get() = config.captureMode

    /** The lookup intensity and the style panel both go by the saved filter index. */
    val keyIntentFilterIndex: Int
        get() = config.filterIndex
    val currentStyleIndex: Int
        get() = config.filterIndex
    val currentStyleId: String
        get() = AppPreferences.getString(AppPreferences.LAST_STYLE_ID_KEY, "")

    private var selectMode = 0

    fun putString(key: String, value: String) {
        values[key] = value
    }

    fun setSelectMode(selectMode: Int) {
        this.selectMode = selectMode
    }

    fun setCustomStyleName(name: String) {
        AppPreferences.putString(AppPreferences.STYLE_KEY, name)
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

    /** The camera settings: every name hands out the same object. */
    object ConfigHolder {
        @JvmField
        val instance: CameraSettings = CameraSettings.getInstance()

        @JvmField
        val config: CameraSettings = instance

        @JvmStatic
        fun getInstance(): CameraSettings = instance

        @JvmStatic
        fun getConfig(): CameraSettings = instance

        @JvmStatic
        fun getCameraConfig(): CameraSettings = instance

        @JvmStatic
        fun getCameraSettings(): CameraSettings = instance

        @JvmStatic
        fun currentConfig(): CameraSettings = instance
    }

    object Holder {
        @JvmField
        val instance: AppConfig = AppConfig.instance

        @JvmStatic
        fun getInstance(): AppConfig = instance

        val screenConfig: CameraSettings.Orientation
            get() = instance.screenConfig
    }

    object AppConfigHolder {
        @JvmStatic
        fun getInstance(): AppConfig = instance

        @JvmStatic
        fun getAppConfig(): AppConfig = instance
    }

    class EffectConfigHolder private constructor() {
        fun getEffectConfig(): EffectConfig = EffectConfig.getInstance()

        companion object {
            val instance = EffectConfigHolder()
        }
    }

    /** The screen orientation the pictures are turned by, as ScreenOrientation sets it. */
    object Camera {
        val orientation: CameraSettings.Orientation
            get() = CameraSettings.getInstance().orientation()
    }

    companion object {
        const val DEBUG = BuildConfig.DEBUG
        const val isDebug = DEBUG

        @JvmField
        val instance = AppConfig()

        @JvmField
        val config: CameraSettings = CameraSettings.getInstance()

        @JvmStatic
        fun getInstance(): AppConfig = instance

        fun getEffectConfig(): EffectConfig = EffectConfig.getInstance()
    }
}
