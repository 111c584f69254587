/*
 * Acts only when a home screen animation ends, and start, cancel and repeat do nothing. If the
 * activity has isHideShotRoot set, it hides the camera control view and tells the record fragment
 * the controls are hidden. It then detaches the listeners from both the translation and scale
 * animators.
 */
package com.seltezo.hdcamera.gui.activity

import android.animation.Animator
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.CXSwitchView

class HomeAnimatorListener(private val activity: HomeActivity) : Animator.AnimatorListener{

    override fun onAnimationEnd(animator: Animator?) {
        if (activity.isHideShotRoot){
            val cameraControlView = activity.findViewById<CXSwitchView>(R.id.cameraControlView)
            cameraControlView.visibility = View.INVISIBLE
            activity.recordFragment?.setCameraControlHidden(true)
            activity.translationAnimator?.removeAllListeners()
            activity.scaleAnimator?.removeAllListeners()
        }
    }

    override fun onAnimationStart(animator: Animator?) {

    }

    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationRepeat(animator: Animator?) {

    }
}
