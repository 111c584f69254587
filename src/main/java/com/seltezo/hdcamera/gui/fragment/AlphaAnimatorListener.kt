/*
 * Shows the progress label inside the seek-bar layout once an alpha animation on the effect
 * fragment ends; start, cancel and repeat do nothing.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.view.View
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.customseekbar.SeekBarLinearLayout

internal class AlphaAnimatorListener(private val fragment: EffectFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // The layout is looked up again on each end, so nothing happens without a fragment view or
        // layout, and the label appears only while the layout is visible.
        if (fragment.view?.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout) != null) {
            if (fragment.view!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility == View.VISIBLE) {
                val view = fragment.view!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<TextView>(R.id.tv_progress)
                view.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

}
