/*
 * A camera-set callback that ignores the camera it receives and does nothing.
 */
package com.seltezo.hdcamera.presenter

import android.hardware.Camera
import com.core.glcore.camera.ICamera

internal object CameraSetListener : ICamera.onCameraSetListener {
    override fun onCameraSet(camera: Camera?) {
    }
}
