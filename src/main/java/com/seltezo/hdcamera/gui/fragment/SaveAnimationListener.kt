/*
 * Resets the fragment's screen once the save animation ends. The save label is hidden and moved
 * back to the given point. The main adapter gets the style data again. The beauty type returns to
 * its default, and the seek bar, tabs, detail list and back button are hidden while the style
 * title and main list are shown. Start, cancel and repeat events are ignored, so all of this work
 * happens in the end callback.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.BeautyType
import com.seltezo.hdcamera.gui.view.customseekbar.SeekBarLinearLayout

class SaveAnimationListener internal constructor(private val fragment: BeautyFragment, private val animator: ValueAnimator, private val point: PointF) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        // Removing every listener from the animator keeps this reset from running again if that
        // animator is started later.
        animator.removeAllListeners()
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
        // The label is put back at the point passed in, so it starts there when it is next shown.
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).x = point.x
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).y = point.y
        // Both adapter calls are skipped when mAdapter is null.
        fragment.mAdapter?.changeFocusIndex(-1)
        fragment.mAdapter?.initStyleData(fragment.mStyleData)
        fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
        BeautyType.BeautyTypeHolder.setCurrent(BeautyType.BeautyTypeHolder.getDefault())
        fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tv_doki_style).visibility = View.VISIBLE
        fragment.requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.INVISIBLE
        fragment.requireView().findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.INVISIBLE
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
