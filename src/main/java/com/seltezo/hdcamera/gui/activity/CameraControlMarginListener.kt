/*
 * Moves the camera control view vertically by applying each animated value as its bottom margin.
 */
package com.seltezo.hdcamera.gui.activity

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.CXSwitchView

internal class CameraControlMarginListener(private val activity: HomeActivity, private val params: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The cast needs a non-null animation that produces Int values, as from
        // `ValueAnimator.ofInt`; a Float animator would throw here.
        val bottomMargin = animation?.animatedValue as Int
        params.bottomMargin = bottomMargin
        val cameraControlView = activity.findViewById<CXSwitchView>(R.id.cameraControlView)
        // The same params object is changed on each frame, and setting it again makes the view lay
        // out with the new margin.
        cameraControlView.layoutParams = params
    }
}
