/*
 * Grows a list item's view with id effectbottomColorView on each animation frame: the animator's
 * current Int is added to a 25 dp base height and the changed layout params are set on that view
 * again.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

internal class BottomColorGrowAltListener(private val layoutParams: ViewGroup.LayoutParams?, private val viewHolder: RecyclerView.ViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        val animatedValue = valueAnimator?.animatedValue
        // The animator must produce Int values; a null or non-Int value makes this cast throw.
        val evaluatedValue = animatedValue as Int
        // With an animated value of 40, the height becomes the 25 dp base in pixels plus 40.
        layoutParams?.height = SystemUtils.dpToPx(25f) + evaluatedValue
        viewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
    }
}
