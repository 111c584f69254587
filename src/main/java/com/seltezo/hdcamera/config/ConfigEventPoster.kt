/*
 * Posts a CodeEvent with code 15 through EventPoster each time it runs.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

internal object ConfigEventPoster : Runnable {

    override fun run() {
        EventPoster.postEvent(CodeEvent(15))
    }

}
