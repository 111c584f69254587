/*
 * Animates the capture card's right margin. Each frame writes the animated Int into the shared
 * layout params and reassigns them to the card, which requests a new layout so the margin takes
 * effect.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import com.seltezo.hdcamera.R

/**
 * capture layout 右边距动画
 */
internal class CaptureRightMarginUpdateListener(private val recordFragment: RecordFragment, private val params: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val margin = animation.animatedValue as Int
        params.rightMargin = margin
        recordFragment.view!!.findViewById<CardView>(R.id.captureLayout).layoutParams = params
    }
}
