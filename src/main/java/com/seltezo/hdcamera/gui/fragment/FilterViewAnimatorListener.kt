/*
 * Listens to the filter panel animation. At start it reloads the filter adapter data and shows the
 * container. At end, if the panel is meant to be closed, it hides the container and clears the
 * animator's listeners.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.view.View
import com.seltezo.hdcamera.R

class FilterViewAnimatorListener(private val fragment: RecordFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        if (fragment.mHomeFilterAdapter != null) {
            fragment.mHomeFilterAdapter!!.initFilterData(fragment.mFilterResource)
        }
        fragment.requireView().findViewById<View>(R.id.filterContainer).visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator?) {
        // The same listener serves both opening and closing, and isFilterShown decides whether
        // this run was a close.
        if (!fragment.isFilterShown) {
            fragment.requireView().findViewById<View>(R.id.filterContainer).visibility = View.INVISIBLE
            if (fragment.mFilterAnimator != null) {
                fragment.mFilterAnimator!!.removeAllListeners()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
