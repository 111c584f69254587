/*
 * Cleans up after the bubble animation ends. It sets the IS_FIRST_FRAME preference to true and
 * removes all listeners from the fragment's animator. While the fragment is still added and not
 * detached, it also empties and hides the fl_container bubble layer. The other callbacks do
 * nothing.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.preference.AppPreferences

class ClearBubblesAnimatorListener(private val recordFragment: RecordFragment) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        AppPreferences.putBoolean("IS_FIRST_FRAME", true)
        recordFragment.animator!!.removeAllListeners()
        // requireView throws when there is no view, so the view work is skipped once the fragment
        // has left its host.
        if (recordFragment.isAdded && !recordFragment.isDetached) {
            if (recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > 0) {
                recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
            }
            recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
        }

    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
