/*
 * Stores captured picture bytes on the input's pictureMMCVInfo and hands it to the picture
 * listener. pictureMMCVInfo must be non-null.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.Camera

internal class PictureDataCallback(
    private val input: Camera10PreviewInput,
) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        input.pictureMMCVInfo!!.frameData = data
        input.pictureListener?.onPictureTaken(input.pictureMMCVInfo!!)
    }
}
