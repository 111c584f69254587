/*
 * Wraps a camera-set listener so that, after delegating, the preview input's isFocusOnCenter flag
 * is reset to false.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.Camera
import com.core.glcore.camera.ICamera

internal class CameraSetListenerWrapper(
    private val input: Camera10PreviewInput,
    private val listener: ICamera.onCameraSetListener?
) : ICamera.onCameraSetListener {
    override fun onCameraSet(camera: Camera?) {
        listener?.onCameraSet(camera)
        input.isFocusOnCenter = false
    }
}
