/*
 * Logs that the assets finder has finished, then posts a CodeEvent carrying code 7 through
 * EventPoster, in that order.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

internal object AssetsFinishedNotifier : Runnable {

    override fun run() {
        MDLog.i(AppLog.TAG, "assets finder all finished")
        EventPoster.postEvent(CodeEvent(7))
    }

}
