/*
 * Logs one info message under the app tag when run, and holds no state.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog

internal object AssetsWhiteningFinishedRunnable: Runnable{
    override fun run() {
        MDLog.i(AppLog.TAG, "assets whitening all finished")
    }

}
