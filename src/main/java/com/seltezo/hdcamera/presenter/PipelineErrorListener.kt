package com.seltezo.hdcamera.presenter

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog

// Shared listener for errors of the render pipeline; logs them
internal object PipelineErrorListener {
    fun onError(what: Int, extra: Int) {
        MDLog.e(AppLog.tag, "pipeline error $what $extra")
    }
}
