/*
 * When the exit animation finishes, notifies the fragment's animation callback if one is set; the
 * start hook adds nothing beyond the default.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 功能描述:退出时的动画结束监听
 */
class CloseAnimationListener(private val fragment: RecordFragment) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)

    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.getAnimationCallback()?.onCollectEnd()
    }
}
