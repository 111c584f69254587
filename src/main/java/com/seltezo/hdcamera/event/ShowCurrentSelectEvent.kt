package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** Show (or hide) the name of the item currently selected. */
class ShowCurrentSelectEvent(private val show: Boolean, private val currentSelect: String?) : EventMessage() {
    fun isShow(): Boolean = show

    fun getCurrentSelect(): String? = currentSelect
}
