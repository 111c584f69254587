/*
 * Grows the top and bottom login panels together while an animation runs. The growth is measured
 * from each panel's height as seen on the first frame, not from its current height.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import com.seltezo.hdcamera.R

/**
 * On every frame, adds the animated value to the original height of both fl_login_top and
 * fl_login_bottom.
 */
internal class LoginCollectHeightUpdater(private val fragment: RecordFragment,
                                         private val topParams: ViewGroup.LayoutParams,
                                         private val bottomParams: ViewGroup.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Null until the first update; once set, it is kept for the listener's lifetime, so reusing
     * this listener for another run adds to the old base height.
     */
    private var topBaseHeight: Int? = null
    private var bottomBaseHeight: Int? = null

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The animator must produce Int values, since a null animation or another type makes this
        // cast throw.
        val additiveHeight = animation?.animatedValue as Int
        //login UI上下两部分的高度在原有高度上同步增加
        fragment.findCachedViewById(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).apply {
            // For example, a top panel 200px tall at the first frame and an animated value of 50
            // give a height of 250; later frames still add to 200, so the growth does not
            // compound.
            val base = topBaseHeight ?: height.also { topBaseHeight = it }
            topParams.height = base + additiveHeight
            layoutParams = (topParams)
            requestLayout()
        }
        fragment.findCachedViewById(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).apply {
            val base = bottomBaseHeight ?: height.also { bottomBaseHeight = it }
            bottomParams.height = base + additiveHeight
            layoutParams = (bottomParams)
            requestLayout()
        }
    }
}
