package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The strength (0..1) of the lookup filter id. */
class LookupIntensityEvent(var id: Int, var intensity: Float) : EventMessage()
