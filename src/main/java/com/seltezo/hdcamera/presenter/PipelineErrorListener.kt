package com.seltezo.hdcamera.presenter

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog

// Shared listener for errors of the render pipeline; logs them
object PipelineErrorListener {
    fun onError(what: Int, extra: Int) {
        MDLog.e(AppLog.TAG, "pipeline error $what $extra")
    }
}
