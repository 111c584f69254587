/*
 * Wraps an AnimationDrawable so that starting it can be scheduled as a Runnable.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.drawable.AnimationDrawable

/**
 * 功能描述:启动AnimationDrawable动画
 */
internal class AnimationDrawableStarter(private val drawable: AnimationDrawable) : Runnable {

    override fun run() {
        drawable.start()
    }
}
