/*
 * When an animation ends, makes the fragment's main adapter, if it is set, rebind all its items.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ItemAnimNotifyAdapter internal constructor(private val fragment: BeautyFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.mAdapter?.notifyDataSetChanged()
    }
}
