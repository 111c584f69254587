/*
 * Logs that all whitening assets are finished and posts CodeEvent(12) through EventPoster, with no
 * other work.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

object WhiteningAssetsFinishedTask : Runnable {
    override fun run() {
        MDLog.i(AppLog.TAG, "assets whitening all finished")
        EventPoster.postEvent(CodeEvent(12))
    }
}
