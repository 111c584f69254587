/*
 * Animation-end listener that only forwards to the base adapter's callback and adds no behaviour.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DetailItemAnimEndAdapter internal constructor() : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
    }
}
