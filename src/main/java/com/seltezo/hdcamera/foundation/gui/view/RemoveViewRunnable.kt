/*
 * Detaches the given TextureView from the LifeControlTextureView, then clears its isRemoving flag.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.view.TextureView

class RemoveViewRunnable(
    private val view: LifeControlTextureView,
    private val textureView: TextureView
) : Runnable {

    override fun run() {
        view.removeView(textureView)
        view.isRemoving = false
    }

}
