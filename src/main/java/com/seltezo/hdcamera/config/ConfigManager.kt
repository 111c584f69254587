package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.config.settings.CameraSettings

/** Hands out the app's shared configuration objects; config is the camera's settings. */
object ConfigManager {
    object AppConfig {
        @JvmStatic
        val config: CameraSettings
            get() = CameraSettings.getInstance()
    }
}
