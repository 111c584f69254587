package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The chosen effect allows video (mode true) or photos only (mode false). */
class PhotoVideoModeChangedEvent(val mode: Boolean) : EventMessage()
