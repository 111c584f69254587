/*
 * Restarts preview after a capture, which stops it; any failure, including a null camera, is only
 * printed.
 */
package com.seltezo.hdcamera.media

import android.hardware.Camera

internal object PreviewRestartCallback : Camera.PictureCallback {

    override fun onPictureTaken(bs: ByteArray?, camera: android.hardware.Camera?) {
        // 重新启动 preview
        try {
            camera!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
