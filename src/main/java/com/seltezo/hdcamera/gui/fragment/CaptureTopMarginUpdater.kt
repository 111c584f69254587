/*
 * Per-frame listener that writes the animator's current value into the capture card's top margin
 * and reassigns the shared params so the card moves with the animation.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import com.seltezo.hdcamera.R

internal class CaptureTopMarginUpdater(private val fragment: RecordFragment,
                                       private val captureParams: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Int values; any other type makes this cast throw.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        //动画过程中同步更新拍摄布局的topMargin
        captureParams.topMargin = animation.animatedValue as Int
        (fragment.findCachedViewById(R.id.captureLayout) as CardView).layoutParams = captureParams
    }
}
