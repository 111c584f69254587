/*
 * Animator listener for a photo edit row. When the animation starts, it sets the row's focus tip
 * and mask backgrounds to the focus and pressed drawables. When it ends, it strips every listener
 * from the animator it was given.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

class FocusAnimationListener internal constructor(private val animator: ValueAnimator, private val holder: PhotoEditViewHolder) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        holder.itemView.findViewById<View>(R.id.focusTipView).background = SystemUtils.getResources2().getDrawable(R.drawable.cax_photo_edit_item_focus_background)
        holder.itemView.findViewById<View>(R.id.maskView).background = SystemUtils.getResources2().getDrawable(R.drawable.cax_photo_edit_item_mask_background_pressed)
    }

    override fun onAnimationEnd(animation: Animator?) {
        // This removes this listener too, so a later start of the same animator no longer swaps
        // the backgrounds.
        animator!!.removeAllListeners()
    }

    /**
     * A cancel needs no cleanup here because ValueAnimator calls onAnimationEnd after
     * onAnimationCancel.
     */
    override fun onAnimationCancel(animation: Animator?) {
        //do nothing
    }

    override fun onAnimationRepeat(animation: Animator?) {
        //do nothing
    }
}
