/*
 * Per-frame listener that applies one animated Int as the height of three views: the fragment's
 * main layout, the countdown text and the capture card. These views resize in step. The three
 * params objects are held and changed across frames, and each is reassigned to its view so the new
 * height takes effect.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import android.widget.TextView
import com.seltezo.hdcamera.R

internal class LayoutHeightUpdater(private val fragment: RecordFragment,
                                   private val mainParams: FrameLayout.LayoutParams,
                                   private val countDownParams: FrameLayout.LayoutParams,
                                   private val captureParams: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    /**
     * A null animation or a non-Int value makes the cast throw; the same value is read three
     * times, so all three heights match on every frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        //动画过程中同步更新相关view的高度
        mainParams.height = animation?.animatedValue as Int
        fragment.getMainLayout().layoutParams = mainParams
        countDownParams.height = animation.animatedValue as Int
        (fragment.findCachedViewById(R.id.countDownTv) as TextView).layoutParams = countDownParams
        captureParams.height = animation.animatedValue as Int
        (fragment.findCachedViewById(R.id.captureLayout) as CardView).layoutParams = captureParams

    }

}
