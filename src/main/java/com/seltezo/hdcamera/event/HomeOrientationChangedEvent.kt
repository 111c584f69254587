package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.media.OnOrientationChangedListener

/** The phone was turned to a new clock position. */
class HomeOrientationChangedEvent(val curOrientation: OnOrientationChangedListener.CameraOrientation) : EventMessage()
