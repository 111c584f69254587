/*
 * Rotates the beauty fragment's UI when home orientation events arrive on the main thread, and
 * remembers the last orientation it was given. The fragment's mBeforeOrientation is the only state
 * kept between events, and it decides whether an animation starts at all.
 */
package com.seltezo.hdcamera.gui.fragment

import android.annotation.SuppressLint
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.media.OnOrientationChangedListener

internal class HomeOrientationSubscriber2(private val fragment: BeautyFragment) : HomeOrientationChangedSubscriber() {

    @SuppressLint("ObjectAnimatorBinding")
    override fun onEventMainThread(event: HomeOrientationChangedEvent?) {
        super.onEventMainThread(event)
        // An event that repeats the last orientation does nothing, so an animation is not
        // restarted.
        if (event != null && fragment.mBeforeOrientation !== event.curOrientation) {
            val curOrientation = event.curOrientation
            if (curOrientation != null) {
                // Each target has a fixed absolute angle: CLOCK_0 is 0, CLOCK_9 is 90 and CLOCK_3
                // is -90. For example, a move from CLOCK_0 to CLOCK_9 calls startRotationAnim(90f,
                // CLOCK_9). From any other previous value, such as null, no animation runs.
                when (curOrientation) {
                    OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> if (fragment.mBeforeOrientation === OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                        fragment.startRotationAnim(0f, curOrientation)
                    } else if (fragment.mBeforeOrientation === OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                        fragment.startRotationAnim(0f, curOrientation)
                    }
                    OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> if (fragment.mBeforeOrientation === OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                        fragment.startRotationAnim(90f, curOrientation)
                    } else if (fragment.mBeforeOrientation === OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                        fragment.startRotationAnim(90f, curOrientation)
                    }
                    OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> if (fragment.mBeforeOrientation === OnOrientationChangedListener.CameraOrientation.CLOCK_0) {

                        fragment.startRotationAnim(-90f, curOrientation)
                    } else if (fragment.mBeforeOrientation === OnOrientationChangedListener.CameraOrientation.CLOCK_9) {

                        fragment.startRotationAnim(-90f, curOrientation)
                    }
                    else -> {
                    }
                }
            }
            // This is stored even when no animation ran, and even when it is null, so the next
            // event compares against it.
            fragment.mBeforeOrientation = curOrientation
        }
    }
}
