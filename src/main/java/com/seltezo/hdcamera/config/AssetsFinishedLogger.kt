/*
 * Logs one info line saying the assets finder has finished, and does nothing else.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog

internal object AssetsFinishedLogger : Runnable {

    override fun run() {
        MDLog.i(AppLog.TAG, "assets finder all finished")
    }
}
