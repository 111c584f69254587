package com.seltezo.hdcamera.config.settings

import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.utils.AspectRatio

/** The camera's settings as the recorder reads them; the chosen ones are kept in the app preferences. */
class CameraSettings private constructor() {

    /** The ratio of the preview and the pictures, as the screen scale last chose it. */
    var aspectRatio: AspectRatio = MediaConstants.DEFAULT_ASPECT_RATIO

    fun getFilterIndex(): Int = AppPreferences.getInt(FILTER_INDEX_KEY, 0)

    fun getExposureLevel(): Int = AppPreferences.getInt(EXPOSURE_LEVEL_KEY, 0)

    fun getVideoQuality(): Int = AppPreferences.getInt(VIDEO_QUALITY_KEY, 0)

    fun getAspectMode(): Int = AppPreferences.getInt(AppPreferences.SCALE_TYPE_SETTING_KEY, 0)

    fun getPreviewMode(): Int = AppPreferences.getInt(PREVIEW_MODE_KEY, 0)

    companion object {
        const val FILTER_INDEX_KEY = "SETTING_FILTER_INDEX"
        const val EXPOSURE_LEVEL_KEY = "SETTING_EXPOSURE_LEVEL"
        const val VIDEO_QUALITY_KEY = "SETTING_VIDEO_QUALITY"
        const val PREVIEW_MODE_KEY = "SETTING_PREVIEW_MODE"

        private val instance = CameraSettings()

        @JvmStatic
        fun getInstance(): CameraSettings = instance
    }
}
