/*
 * Relays legacy Camera errors to the preview input's postEvent target, and only when one is set.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.Camera

class CameraResetErrorCallback(
    private val input: Camera10PreviewInput,
) : Camera.ErrorCallback {
    override fun onError(error: Int, camera: Camera) {
        if (input.postEvent != null) {
            input.postEvent!!.a(16640, error, 0, this)
        }
    }
}
