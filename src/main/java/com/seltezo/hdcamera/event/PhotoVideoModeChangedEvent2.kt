package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The capture mode (photo or video) picked in the mode selector. */
class PhotoVideoModeChangedEvent2(val selectMode: Int) : EventMessage()
