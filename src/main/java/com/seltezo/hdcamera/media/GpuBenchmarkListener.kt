/*
 * Receives GPU benchmark level changes and stores each one in the device config, logging the old
 * level before overwriting it.
 */
package com.seltezo.hdcamera.media

import com.core.glcore.util.GpuBenmarkChangeListener
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.config.AppConfig

internal object GpuBenchmarkListener : GpuBenmarkChangeListener {
    override fun getGpuBenmarkLevel(level: Int) {
        MDLog.i(AppLog.Logger.tag, "update Gpu_level = " + AppConfig.Device.instance.gpuLevel)
        AppConfig.Device.instance.gpuLevel = level
    }
}
