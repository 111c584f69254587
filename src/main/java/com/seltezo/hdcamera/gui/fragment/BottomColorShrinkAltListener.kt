/*
 * Reduces the height of a list item's view with id effectbottomColorView frame by frame: the
 * animator's current Int is subtracted from a 75 dp starting height.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

internal class BottomColorShrinkAltListener(private val layoutParams: ViewGroup.LayoutParams?, private val viewHolder: RecyclerView.ViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val any = animation?.animatedValue
        val evaluatedValue = any as Int
        // A value of 0 leaves the full 75 dp, and the height falls as the value rises; a value
        // above 75 dp in pixels gives a negative height.
        layoutParams?.height = SystemUtils.dpToPx(75f) - evaluatedValue
        viewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams=layoutParams
    }
}
