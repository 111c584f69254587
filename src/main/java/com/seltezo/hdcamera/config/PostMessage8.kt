/*
 * Runnable singleton that posts a CodeEvent with code 8 through EventPoster.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

/**
 * 发送消息8
 */
object PostMessage8 : Runnable {
    override fun run() {
        EventPoster.postEvent(CodeEvent(8))
    }
}
