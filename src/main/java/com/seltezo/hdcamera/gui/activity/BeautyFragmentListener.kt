/*
 * Handles callbacks from the beauty panel, closing it on dismiss and passing filter actions to the
 * record fragment.
 */
package com.seltezo.hdcamera.gui.activity

import android.animation.ObjectAnimator
import com.seltezo.hdcamera.event.BeautyVisibilityEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.gui.fragment.IBeautyFragment
import kotlin.jvm.internal.Ref

internal class BeautyFragmentListener(
        private val activity: HomeActivity, private val showing: Ref.BooleanRef, private val animator: ObjectAnimator?) : IBeautyFragment {

    override fun onDismiss() {
        // The flag is cleared before `reverse()` so that `BeautyAnimatorListener.onAnimationEnd`
        // takes its hide branch.
        showing.element = false
        activity.isHideShotRoot = true
        animator?.reverse()
        if (activity.scaleAnimator != null) {
            // The scale animation is set to 300 ms before it is reversed, so the hide takes that
            // length whatever duration the show used.
            activity.scaleAnimator!!.duration = 300
        }
        if (activity.scaleAnimator != null) {
            activity.scaleAnimator!!.reverse()
        }
        if (activity.translationAnimator != null) {
            activity.translationAnimator!!.reverse()
        }
        EventPoster.postEvent(BeautyVisibilityEvent(false, ""))
    }

    override fun onCloseFilterView() {
        if (activity.recordFragment != null) {
            activity.recordFragment!!.hideFilterControls()
        }
    }

    /**
     * The position is handed to `selectFilter` unchanged, and nothing happens when no record
     * fragment exists.
     */
    override fun changeFilter(position: Int) {
        if (activity.recordFragment != null) {
            activity.recordFragment!!.selectFilter(position)
        }
    }
}
