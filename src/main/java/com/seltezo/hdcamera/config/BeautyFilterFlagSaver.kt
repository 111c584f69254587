/*
 * Runnable that removes the cached beauty filter list from preferences, but only when the version
 * checker's result reports success, so the next BeautyFilterLoader run rebuilds it from assets.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.resource.VersionCheckerTask

//检查成功时清除缓存的滤镜列表
internal class BeautyFilterFlagSaver(private val settings: VersionCheckerTask) : Runnable {

    override fun run() {
        if (settings.checkerResult.isSuccess())
            AppPreferences.remove("KEY_BEAUTY_FILTER")
    }

}
