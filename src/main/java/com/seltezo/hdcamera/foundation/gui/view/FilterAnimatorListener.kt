package com.seltezo.hdcamera.foundation.gui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.android.synthetic.main.filter_recycler_view_layout.view.*

/** Attached by FilterAdapter.stopAnim: when the cancelled fade ends, the name shows fully again. */
class FilterAnimatorListener(private val adapter: FilterAdapter) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        adapter.currentHolder?.itemView?.filterNameTv?.alpha = 1f
    }
}
