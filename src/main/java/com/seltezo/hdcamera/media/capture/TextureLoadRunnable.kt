/*
 * Takes the loader's pending picture once, clearing its request flag before the capture.
 */
package com.seltezo.hdcamera.media.capture

internal class TextureLoadRunnable(private val loader: Camera10PreviewInput) : Runnable {
    override fun run() {
        if (loader.get().get()) {
            loader.get().set(false)
            loader.takePictureInternal()
        }
    }
}
