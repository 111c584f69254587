/*
 * Drives a row's mask height. On each animation frame it writes the animator's Int value into the
 * held layout params and assigns them to maskView again, so the new height is laid out.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout

import com.seltezo.hdcamera.R

internal class MaskHeightUpdateListener(private val params: FrameLayout.LayoutParams, private val holder: PhotoEditViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        params.height = animation?.animatedValue as Int
        holder.itemView.findViewById<View>(R.id.maskView).layoutParams = params
    }
}
