/*
 * Animates the camera adjust dialog as the home orientation changes, acting only when the new
 * orientation differs from the one the fragment last saw. Each event is compared with
 * mBeforeOrientation, the action for that transition runs, and the new orientation is stored so
 * the next event compares against it. Only moves between CLOCK_0 and CLOCK_9 change the view;
 * every other transition just logs.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.WindowManager.LayoutParams
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.media.OnOrientationChangedListener

internal class HomeOrientationSubscriber(private val fragment: CameraAdjustDialogFragment) : HomeOrientationChangedSubscriber() {

    /**
     * The animators target mRootView's rotation and translationY properties by name, which lint
     * cannot check, so the warning is suppressed.
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun onEventMainThread(event: HomeOrientationChangedEvent?) {
        super.onEventMainThread(event)
        // A null event or an unchanged orientation is ignored and leaves the stored orientation as
        // it was.
        if (event != null && fragment.mBeforeOrientation != event.curOrientation) {
            when(event.curOrientation){
                OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                    MDLog.e("jdoe", "左边到竖屏")
                    // Starts from the view's current rotation, so the 300 ms turn back to 0 begins
                    // wherever the view is; translationY with a single value animates from its
                    // current value to 0.
                    val angle = fragment.mRootView!!.rotation
                    val back = AnimatorSet()
                    back.play(ObjectAnimator.ofFloat(fragment.mRootView, "rotation", angle, 0f))
                        .with(ObjectAnimator.ofFloat(fragment.mRootView, "translationY", 0f))
                    back.duration = 300
                    back.start()
                    fragment.dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                } else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                    MDLog.e("jdoe", "右边到竖屏")
                }
                // Portrait to CLOCK_9 starts a rotation animation (90 degrees) and CLOCK_9 back to
                // portrait animates it back to 0 and the window back to its width; the others only log.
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
            // Stored for every changed orientation, including CLOCK_3 and other values, so later
            // comparisons use the latest event.
            fragment.mBeforeOrientation = event.curOrientation
        }
    }
}
