/*
 * Runs when the capture-begin animation finishes. It detaches every listener from the three value
 * animators and the animator set, then starts the capture-end animation with the same bitmap.
 * Clearing the listeners first keeps these animators from calling back into the fragment if they
 * are started again.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap

class CaptureBeginAnimationListener(private val recordFragment: RecordFragment,
                                    private val firstAnimator: ValueAnimator,
                                    private val secondAnimator: ValueAnimator,
                                    private val thirdAnimator: ValueAnimator,
                                    private val animatorSet: AnimatorSet,
                                    private val bitmap: Bitmap) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        firstAnimator.removeAllListeners()
        secondAnimator.removeAllListeners()
        thirdAnimator.removeAllListeners()
        animatorSet.removeAllListeners()
        recordFragment.startCaptureEndAnimation(bitmap)
    }
}
