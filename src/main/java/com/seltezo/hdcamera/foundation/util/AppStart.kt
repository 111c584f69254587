package com.seltezo.hdcamera.foundation.util

import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.seltezo.hdcamera.AppLog
import com.talvetra.mdlog.MDLog

/** Logs, once, how long the app took from its process start to the first resumed home screen. */
object AppStart {
    private var reported = false

    @JvmStatic
    fun onActivityResume() {
        if (reported || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        reported = true
        MDLog.i(AppLog.LogTags.performance.getTag(),
            "app start took " + (SystemClock.uptimeMillis() - Process.getStartUptimeMillis()) + " ms")
    }
}
