/*
 * Applies each frame of an integer animation as the height of the holder's maskView.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout

import com.seltezo.hdcamera.R

class MaskHeightAnimatorListener(private val  layoutParams: FrameLayout.LayoutParams,
                                 private val holder: PhotoEditViewHolder) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        //监听动画渐变进度，为控件动态设置属性值
        layoutParams.height = animation?.animatedValue as Int
        //                animation.getAnimatedValue()为当前进度对应的值
        val maskView = holder.itemView.findViewById<View>(R.id.maskView)
        // Assigning the params back makes the view lay out with the new height. A null or non-Int
        // animated value throws at the cast above.
        maskView.layoutParams = layoutParams
    }
}
