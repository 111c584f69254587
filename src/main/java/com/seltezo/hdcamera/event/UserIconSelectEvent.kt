package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The user picked the image at path as avatar. */
class UserIconSelectEvent(val path: String?) : EventMessage()
