package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.media.OnOrientationChangedListener

/** The phone was turned to a new clock position. */
class HomeOrientationChangedEvent(val curOrientation: OnOrientationChangedListener.CameraOrientation) : EventMessage() {
    /** The angle the panels turn their icons to: 0 upright, 90 at CLOCK_9, -90 at CLOCK_3. */
    val degree: Float
        get() = when (curOrientation) {
            OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> 90f
            OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> -90f
            else -> 0f
        }
}
