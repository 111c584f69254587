/*
 * Restyles a photo edit item around an animation. At start the mask gets its unpressed background,
 * and at end the focus tip gets its unfocus background.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

class ReverseAnimationListener(private val holder: PhotoEditViewHolder,
                               private val animator: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        val itemView = holder.itemView
        val tipView = itemView.findViewById<View>(R.id.focusTipView)
        tipView.background = SystemUtils.getResources2()
                .getDrawable(R.drawable.cax_photo_edit_item_unfocus_background)
        // This detaches every listener from the animator, this one included, so later runs of the
        // same animator do not repeat these background changes.
        animator.removeAllListeners()
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {
        val itemView = holder.itemView
        val  maskView = itemView.findViewById<View>(R.id.maskView)
        maskView.background = SystemUtils.getResources2()
                .getDrawable(R.drawable.cax_photo_edit_item_mask_background_unpressed)
    }

}
