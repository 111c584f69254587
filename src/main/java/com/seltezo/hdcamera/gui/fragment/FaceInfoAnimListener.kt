/*
 * When a bubble's animation ends, removes the listeners from the animator held in the shared
 * reference and hides the bubble. It also drops the first child of the bubble container and
 * removes the bubble's key from the fragment's bubble map.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.animation.ViewAnimationState
import kotlin.jvm.internal.Ref

class FaceInfoAnimListener(
        private val fragment: RecordFragment, private val animatorRef: Ref.ObjectRef<Any?>, private val bubbleView: View,
        private val faceAnimBean: ViewAnimationState
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Skips cleanup once the fragment's view may be gone, because requireView would throw.
        if (!fragment.isAdded || fragment.isDetached) {
            return
        }
        (animatorRef.element as ObjectAnimator?)!!.removeAllListeners()
        bubbleView.visibility = View.GONE
        if (fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > 0) {
            // Removes whichever child is at index 0, regardless of which bubble's animation ended.
            fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeViewAt(0)
        }
        if (fragment.getBubbleMap().containsKey(faceAnimBean.key)) {
            fragment.getBubbleMap().remove(faceAnimBean.key)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}

}
