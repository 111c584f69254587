package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** A photo or video was saved at url. */
class ImagePathEvent(val url: String?) : EventMessage()
