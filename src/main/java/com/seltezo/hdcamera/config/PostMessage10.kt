/*
 * Runnable singleton that, when run, posts a CodeEvent with code 10 through EventPoster.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

/**
 * 发送消息10
 */
object PostMessage10 : Runnable {
    override fun run() {
        EventPoster.postEvent(CodeEvent(10))
    }
}
