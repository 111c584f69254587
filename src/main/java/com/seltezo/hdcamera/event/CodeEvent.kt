package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/**
 * A step of the asset copy and loading has finished; code says which (1 and 9: filters, 7: all
 * assets).
 */
class CodeEvent(private val code: Int) : EventMessage() {
    fun getCode(): Int = code
}
