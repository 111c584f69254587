package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** Show the original picture (origin true) or the processed one. */
class OriginSwitchEvent(private val origin: Boolean) : EventMessage() {
    fun isOrigin(): Boolean = origin
}
