/*
 * Enlarges the view with id effectbottomColorView of a list item frame by frame, setting its
 * height to a 25 dp base plus the animator's current Int value.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

internal class BottomColorGrowListener(private val layoutParams: ViewGroup.LayoutParams?, private val viewHolder: RecyclerView.ViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        val animatedValue = valueAnimator?.animatedValue
        // The animator must produce Int values, or this cast throws.
        val evaluatedValue = animatedValue as Int
        layoutParams?.height = SystemUtils.dpToPx(25f) + evaluatedValue
        // Setting the params again, rather than only changing their height, makes the view lay
        // itself out at the new size.
        viewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
    }
}
