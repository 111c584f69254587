package com.seltezo.hdcamera.presenter

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog

// Told when the render pipeline has set up and when it is released; logs both
class PipelineCallback {
    fun onPrepared() {
        MDLog.i(AppLog.TAG, "pipeline prepared")
    }

    fun onReleased() {
        MDLog.i(AppLog.TAG, "pipeline released")
    }
}
