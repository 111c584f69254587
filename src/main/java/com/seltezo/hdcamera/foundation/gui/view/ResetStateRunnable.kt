/*
 * Clears the view's isRemoving flag without detaching any child view.
 */
package com.seltezo.hdcamera.foundation.gui.view

class ResetStateRunnable(private val view: LifeControlTextureView) : Runnable {

    override fun run() {
        view.isRemoving = false
    }
}
