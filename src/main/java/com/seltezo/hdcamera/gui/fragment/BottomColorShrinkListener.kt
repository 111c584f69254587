/*
 * Reduces a list item's view with id effectbottomColorView on each animation frame, setting its
 * height to 75 dp minus the animator's current Int value.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

internal class BottomColorShrinkListener(private val layoutParams: ViewGroup.LayoutParams?, private val viewHolder: RecyclerView.ViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        val animatedValue = valueAnimator?.animatedValue
        // The cast throws if the animator yields null or a non-Int value.
        val evaluatedValue = animatedValue as Int
        layoutParams?.height =SystemUtils.dpToPx(75f) - evaluatedValue
        // Reassigning the params makes the view lay out at the new height.
        viewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.setLayoutParams(layoutParams)
    }
}
