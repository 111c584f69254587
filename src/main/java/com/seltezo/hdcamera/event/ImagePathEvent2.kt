package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The image browser now shows the item at position. */
class ImagePathEvent2(val position: Int) : EventMessage()
