/*
 * Drives the beauty panel's show and hide animation and restores the record screen once the panel
 * is gone. The `showing` flag is shared with `BeautyFragmentListener`, which sets it to false
 * before reversing the same animator, so each callback reads the direction from the flag rather
 * than from the animation.
 */
package com.seltezo.hdcamera.gui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import kotlin.jvm.internal.Ref

internal class BeautyAnimatorListener(private val activity: HomeActivity, private val showing: Ref.BooleanRef, private val animator: ObjectAnimator) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {
        // When showing, the panel's data is loaded and its container made visible at the start, so
        // the content is in place while it animates in. `beautyFragment` must be non-null here, or
        // the `!!` throws.
        if (showing.element) {
            activity.beautyFragment!!.initData()
            val beautyContainer = activity.findViewById<FrameLayout>(R.id.beautyContainer)
            beautyContainer.visibility = View.VISIBLE
            activity.addBackHandler(activity.beautyFragment)
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        // This is the hide path, reached after `onDismiss` cleared the flag and the reversed
        // animation finished.
        if (!showing.element) {
            if (activity.recordFragment != null) {
                activity.recordFragment!!.setTopControlsEnabled(true)
            }
            if (activity.recordFragment != null) {
                activity.recordFragment!!.setFilterControlsEnabled(true)
            }
            if (activity.recordFragment != null) {
                activity.recordFragment!!.setBottomControlsEnabled(true)
            }
            if (activity.recordFragment != null) {
                activity.recordFragment!!.setEffectControlsEnabled(true)
            }
            val beautyContainer = activity.findViewById<FrameLayout>(R.id.beautyContainer)
            beautyContainer.visibility = View.INVISIBLE
            // Dropping all listeners also detaches this one, so the next show has to attach a
            // fresh listener to the animator.
            activity.removeBackHandler(activity.beautyFragment)
            //移除监听器
            animator.removeAllListeners()
        } else {
            // Finishing in the showing direction only asks the record fragment to turn its beauty
            // entry off.
            if (activity.recordFragment != null) {
                activity.recordFragment!!.setBeautyVisible(false)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }
}
