package com.seltezo.hdcamera.gui.listener

import android.content.Context
import android.view.OrientationEventListener
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.media.OnOrientationChangedListener.CameraOrientation

// Helpers of the home screen
object HomeHelper {

    // Turns the phone's rotation into a clock position and posts each new one
    class HaniOrientationEventListener(context: Context, rate: Int) : OrientationEventListener(context, rate) {
        private var last = CameraOrientation.UNKNOWN

        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return
            }
            val current = when ((orientation + 45) / 90 % 4) {
                1 -> CameraOrientation.CLOCK_3
                2 -> CameraOrientation.CLOCK_6
                3 -> CameraOrientation.CLOCK_9
                else -> CameraOrientation.CLOCK_0
            }
            if (current != last) {
                last = current
                EventPoster.postEvent(HomeOrientationChangedEvent(current))
            }
        }
    }
}
