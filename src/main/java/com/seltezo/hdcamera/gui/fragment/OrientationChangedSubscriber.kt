/*
 * Reacts to home-orientation events on the main thread by storing the new orientation on the
 * fragment and rotating the preview to match. Whenever an animation runs, its angle depends only
 * on the new orientation: 90 for CLOCK_9, -90 for CLOCK_3 and 0 for anything else. The fragment's
 * first orientation decides whether an animation runs at all and whether the before-orientation is
 * updated.
 */
package com.seltezo.hdcamera.gui.fragment

import android.annotation.SuppressLint
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.media.OnOrientationChangedListener.CameraOrientation

class OrientationChangedSubscriber(private val fragment : VideoPreviewFragment) : HomeOrientationChangedSubscriber() {
    override fun onEventMainThread(event: HomeOrientationChangedEvent?) {
        // handleOrientation calls the base handler itself, so calling it directly still runs the
        // base handling.
        handleOrientation(event as HomeOrientationChangedEvent?)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun handleOrientation(event : HomeOrientationChangedEvent?) {
        super.onEventMainThread(event)
        if (event != null) {
            // The current orientation is stored before the first-orientation check, so it is
            // updated on both paths.
            fragment.setCurOrientation(event!!.curOrientation)
            // Back at the first orientation, the preview turns back to its first angle and the
            // before-orientation keeps its old value.
            if (fragment.getFirstOrientation() == event!!.curOrientation) {
                fragment.startRotationAnim(when (event.curOrientation) {
                    CameraOrientation.CLOCK_9 -> 90f
                    CameraOrientation.CLOCK_3 -> -90f
                    else -> 0f
                })
                return
            }
            // Reached only when the new orientation differs from the first one, and a rotation
            // runs only if the first orientation is another of CLOCK_0, CLOCK_9 and CLOCK_3. For
            // example, a new CLOCK_9 with first CLOCK_3 animates to 90, but any first orientation
            // outside those three animates nothing.
            when (event!!.curOrientation) {
                CameraOrientation.CLOCK_0 -> {
                    if (fragment.getFirstOrientation() == CameraOrientation.CLOCK_9) {
                        fragment.startRotationAnim(0f)
                    } else if (fragment.getFirstOrientation() == CameraOrientation.CLOCK_3) {
                        fragment.startRotationAnim(0f)
                    }
                }
                CameraOrientation.CLOCK_9 -> if (fragment.getFirstOrientation() == CameraOrientation.CLOCK_0) {
                    fragment.startRotationAnim(90f)
                } else if (fragment.getFirstOrientation() == CameraOrientation.CLOCK_3) {
                    fragment.startRotationAnim(90f)
                }
                CameraOrientation.CLOCK_3 -> if (fragment.getFirstOrientation() == CameraOrientation.CLOCK_0) {
                    fragment.startRotationAnim(-90f)
                } else if (fragment.getFirstOrientation() == CameraOrientation.CLOCK_9) {
                    fragment.startRotationAnim(-90f)
                }
                else -> {}
            }
            // Runs for every orientation other than the first one, even when no animation started.
            fragment.setBeforeOrientation(event.curOrientation)
        }
    }
}
