/*
 * Squashes the capture card on each frame: scaleX takes the animated Float and scaleY takes two
 * thirds of it, so a value of 0.9 gives scaleX 0.9 and scaleY 0.6.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import com.seltezo.hdcamera.R

/**
 * 拍照 压缩
 *
 */
internal class CaptureSquishUpdateListener(private val recordFragment: RecordFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentValue = animation.animatedValue as Float
        recordFragment.view!!.findViewById<CardView>(R.id.captureLayout).scaleX = currentValue
        recordFragment.view!!.findViewById<CardView>(R.id.captureLayout).scaleY = currentValue * 2 / 3
    }
}
