/*
 * Applies device rotation to the record screen. Each HomeOrientationChangedEvent goes to the base
 * subscriber first. Then, unless detection is blocked, the fragment's cameraOrientation takes the
 * new value, and applyOrientation runs only when that value differs from currentOrientation. Both
 * fields belong to the fragment: cameraOrientation follows every report that gets past the block,
 * while currentOrientation is only compared here and is never set in this file.
 */
package com.seltezo.hdcamera.gui.fragment

import android.annotation.SuppressLint
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber as BaseHomeOrientationChangedSubscriber
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.media.OnOrientationChangedListener.CameraOrientation

class HomeOrientationChangedSubscriber internal constructor(private val recordFragment: RecordFragment) : BaseHomeOrientationChangedSubscriber() {

    override fun onEventMainThread(eventMessage: HomeOrientationChangedEvent?) {
        handleHomeOrientationChanged(eventMessage as HomeOrientationChangedEvent?)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun handleHomeOrientationChanged(homeOrientationChangedEvent: HomeOrientationChangedEvent?) {
        super.onEventMainThread(homeOrientationChangedEvent)

        // While detection is blocked even cameraOrientation is not updated, so it can lag behind
        // the device until detection is unblocked.
        if (recordFragment.isDetectBlocked) {
            return
        }

        if (homeOrientationChangedEvent != null) {

            // cameraOrientation is stored before the equality check, so it follows every reading
            // even when the layout does not change.
            recordFragment.cameraOrientation = homeOrientationChangedEvent.curOrientation
            // The same orientation twice, such as CLOCK_3 then CLOCK_3, returns here without
            // applying anything.
            if (recordFragment.currentOrientation == homeOrientationChangedEvent.curOrientation) {
                return
            }


            when (homeOrientationChangedEvent.curOrientation) {
                CameraOrientation.CLOCK_0 -> {
                    if (recordFragment.currentOrientation == CameraOrientation.CLOCK_9) {

                    } else if (recordFragment.currentOrientation == CameraOrientation.CLOCK_3) {

                    }
                }

                CameraOrientation.CLOCK_9 -> {
                    if (recordFragment.currentOrientation == CameraOrientation.CLOCK_0) {

                    } else if (recordFragment.currentOrientation == CameraOrientation.CLOCK_3) {

                    }
                }
                CameraOrientation.CLOCK_3 -> {
                    if (recordFragment.currentOrientation == CameraOrientation.CLOCK_0) {

                    } else if (recordFragment.currentOrientation == CameraOrientation.CLOCK_9) {

                    }
                }
                else -> {
                }
            }
            // Any new orientation value reaches this call, including values outside the three
            // named cases.
            recordFragment.applyOrientation(homeOrientationChangedEvent.curOrientation)

        }
    }
}
