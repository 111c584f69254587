/*
 * Turns home orientation events into rotation animations on a preview fragment. Every non-null
 * event stores its orientation in the fragment's mCurOrientation. When that orientation differs
 * from mBeforeOrientation, a target angle is chosen and startRotationAnim runs. mBeforeOrientation
 * is then updated so the next event compares against it.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

import android.annotation.SuppressLint
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.media.OnOrientationChangedListener

class OrientationChangedSubscriber(private val fragment: BasePhotoPreviewFragment) : HomeOrientationChangedSubscriber() {
    override fun onEventMainThread(event: HomeOrientationChangedEvent?) {
        onOrientationChanged(event as HomeOrientationChangedEvent?)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun onOrientationChanged(event: HomeOrientationChangedEvent?){
        // The base handler runs before the null check, so it also sees null events.
        super.onEventMainThread(event)
        if (event == null) return
        fragment.mCurOrientation = event.curOrientation
        // An unchanged orientation returns early, with no animation and no state change.
        if (fragment.mBeforeOrientation == event.curOrientation){
            return
        }
        // The angle depends only on the new orientation: CLOCK_0 gives 0, CLOCK_9 gives 90 and
        // CLOCK_3 gives -90. The previous value only decides whether to animate. For example,
        // CLOCK_9 to CLOCK_0 runs 0F, while a change from any other orientation runs nothing.
        when(event.curOrientation){
            OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> {
                if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9){
                    fragment.startRotationAnim(0F)
                }else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3){
                    fragment.startRotationAnim(0F)
                }
            }
            OnOrientationChangedListener.CameraOrientation.CLOCK_9 ->{
                if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_0){
                    fragment.startRotationAnim(90F)
                }else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3){
                    fragment.startRotationAnim(90F)
                }
            }
            OnOrientationChangedListener.CameraOrientation.CLOCK_3 ->{
                if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_0){
                    fragment.startRotationAnim(-90F)
                }else if (fragment.mBeforeOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9){
                    fragment.startRotationAnim(-90F)
                }
            }
            else -> {

            }
        }

        // This is still stored when no branch animated, so later changes compare against it.
        fragment.mBeforeOrientation = event.curOrientation
    }
}
