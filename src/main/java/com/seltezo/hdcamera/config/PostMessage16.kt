/*
 * Runnable singleton that, when run, posts a CodeEvent with code 16 through EventPoster.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

/**
 * 发送消息16
 */
object PostMessage16 : Runnable {
    override fun run() {
        EventPoster.postEvent(CodeEvent(16))
    }
}
