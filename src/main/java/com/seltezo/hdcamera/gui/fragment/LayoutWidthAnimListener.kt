/*
 * On each animation frame, sets the animator's current integer value as the width of three views:
 * the fragment's preview view, the countdown text and the capture card. The three LayoutParams
 * objects are kept across frames and changed in place, then assigned again so each view lays out
 * anew. The animator must produce Int values, or the casts fail.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import android.widget.TextView

import com.seltezo.hdcamera.R

internal class LayoutWidthAnimListener(private val fragment: RecordFragment,
                                       private val previewParams: FrameLayout.LayoutParams,
                                       private val countDownParams: FrameLayout.LayoutParams,
                                       private val captureParams: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        previewParams.width = valueAnimator.animatedValue as Int
        fragment.getPreviewView().setLayoutParams(previewParams)

        countDownParams.width = valueAnimator.animatedValue as Int
        val countDownTextView = fragment.requireView().findViewById<TextView>(R.id.countDownTv)
        countDownTextView.layoutParams = countDownParams

        captureParams.width = valueAnimator.animatedValue as Int
        val captureLayout = fragment.requireView().findViewById<CardView>(R.id.captureLayout)
        captureLayout.layoutParams = captureParams
    }
}
