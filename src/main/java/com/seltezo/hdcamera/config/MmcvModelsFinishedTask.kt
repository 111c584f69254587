/*
 * Logs that all model assets are finished and posts CodeEvent(5), the same code
 * ModelReadyDispatcher posts without logging.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

object MmcvModelsFinishedTask : Runnable {
    override fun run() {
        MDLog.i(AppLog.TAG, "assets mmcvModel all finished")
        EventPoster.postEvent(CodeEvent(5))
    }
}
