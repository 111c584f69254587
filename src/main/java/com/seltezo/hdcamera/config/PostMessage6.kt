/*
 * Runnable singleton that logs that the bundled mmcvModel assets are finished, then posts a
 * CodeEvent with code 6 through EventPoster.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

/**
 * 发送消息6 - mmcvModel完成
 */
object PostMessage6 : Runnable {
    override fun run() {
        MDLog.i(AppLog.TAG, "assets mmcvModel all finished")
        EventPoster.postEvent(CodeEvent(6))
    }
}
