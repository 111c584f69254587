package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The beauty panel was shown (true) or hidden, for the given tab. */
class BeautyVisibilityEvent(val visible: Boolean, val tab: String?) : EventMessage()
