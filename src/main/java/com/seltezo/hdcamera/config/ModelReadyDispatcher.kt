/*
 * Posts CodeEvent(5) through EventPoster, the same event MmcvModelsFinishedTask sends after
 * logging.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

object ModelReadyDispatcher : Runnable {
    override fun run() {
        EventPoster.postEvent(CodeEvent(5))
    }
}
