package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** A photo was taken with the system camera and saved at path. */
class PhotoPathEvent(val path: String?) : EventMessage()
