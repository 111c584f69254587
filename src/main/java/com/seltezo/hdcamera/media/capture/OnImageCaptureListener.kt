/*
 * Callback that receives a reference-counted ImageReader, possibly null, when an image is
 * available.
 */
package com.seltezo.hdcamera.media.capture

import android.media.ImageReader

interface OnImageCaptureListener {
    fun onImageAvailable(reader: RefCountedAutoCloseable<ImageReader>?)
}
