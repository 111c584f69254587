package com.seltezo.hdcamera.config

/** Where the presenters reach the app-wide settings: AppConfig is config.AppConfig's single instance. */
object ConfigStore {
    object AppConfig {
        @JvmStatic
        fun getInstance(): com.seltezo.hdcamera.config.AppConfig = com.seltezo.hdcamera.config.AppConfig.getInstance()
    }
}
