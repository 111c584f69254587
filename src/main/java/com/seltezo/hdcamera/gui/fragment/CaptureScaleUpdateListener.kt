/*
 * Scales the capture card uniformly on each frame by applying the animator's Float value to both
 * scaleX and scaleY, so a value of 0.5 halves the card in both directions.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import com.seltezo.hdcamera.R

/**
 * 拍照 缩放
 *
 */
internal class CaptureScaleUpdateListener(private val recordFragment: RecordFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentValue = animation.animatedValue as Float
        recordFragment.requireView().findViewById<CardView>(R.id.captureLayout).scaleX = currentValue
        recordFragment.requireView().findViewById<CardView>(R.id.captureLayout).scaleY = currentValue
    }
}
