/*
 * Picture callback that discards the captured image bytes and camera.
 */
package com.seltezo.hdcamera.media

import android.hardware.Camera

internal object EmptyPictureCallback: Camera.PictureCallback {
    override fun onPictureTaken(bs: ByteArray?, camera: Camera?) {
        // do nothing
    }
}
