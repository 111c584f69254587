package com.seltezo.hdcamera.gui.fragment

import android.annotation.SuppressLint
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.media.OnOrientationChangedListener

internal class HomeOrientationSubscriber(private val fragment: CameraAdjustDialogFragment) : HomeOrientationChangedSubscriber() {

    @SuppressLint("ObjectAnimatorBinding")
    override fun onEventMainThread(event: HomeOrientationChangedEvent?) {
        super.onEventMainThread(event)
        // Ignores null events and repeats of the current orientation, so each branch below sees a
        // real change.
        if (event != null && fragment.mBeforeOrientation != event.curOrientation) {
            when(event.curOrientation){
                OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                    MDLog.e("jdoe", "左边到竖屏")
                    val angle = fragment.mRootView!!.rotation
                } else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                    MDLog.e("jdoe", "右边到竖屏")
                }
                // Of all the transitions, only portrait to CLOCK_9 starts a rotation animation (90
                // degrees); the others only log.
                OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                    MDLog.e("jdoe", "竖屏到左边")
                    fragment.startRotationAnim(90f)
                } else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                    MDLog.e("jdoe", "右边到左边")
                }
                OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                    MDLog.e("jdoe", "竖屏到右边")
                } else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                    MDLog.e("jdoe", "竖屏到右边")
                }
                else -> {}
            }
            // Recorded even for orientations the `when` does not match, so the next event compares
            // against it.
            fragment.mBeforeOrientation = event.curOrientation
        }
    }
}
