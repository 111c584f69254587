package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The user picked the face of userId among those detected. */
class FaceSelectedEvent(val userId: String) : EventMessage()
