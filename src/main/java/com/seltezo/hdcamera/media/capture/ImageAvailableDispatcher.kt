/*
 * Forwards image-available events to the input's image listener with its jpegImageReader, not the
 * firing reader. Events are ignored while cameraDevice is null.
 */
package com.seltezo.hdcamera.media.capture

import android.media.ImageReader

internal class ImageAvailableDispatcher(
    private val input: Camera2PreviewInput,
) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        if (input.cameraDevice == null) {
            return
        }
        input.imageListener?.onImageAvailable(input.jpegImageReader)
    }
}
