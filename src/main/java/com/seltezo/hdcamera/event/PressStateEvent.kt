package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The shutter is pressed (true) or released (false). */
class PressStateEvent(val pressed: Boolean) : EventMessage()
