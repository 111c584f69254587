/*
 * Scales the camera control view uniformly from a Float animation.
 */
package com.seltezo.hdcamera.gui.activity

import android.animation.ValueAnimator
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.CXSwitchView

internal class CameraControlScaleListener(private val activity: HomeActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The animation must produce Float values or this cast throws. A value of 0.8 shrinks the
        // view to 80% on both axes, because scaleX and scaleY get the same number.
        val scale = animation?.animatedValue as Float
        val cameraControlView = activity.findViewById<CXSwitchView>(R.id.cameraControlView)
        cameraControlView.scaleX = scale
        val cameraControlView2 = activity.findViewById<CXSwitchView>(R.id.cameraControlView)
        cameraControlView2.scaleY = scale
    }
}
