/*
 * Handles camera2 session configuration. On success it stores the session on the preview input and
 * starts the repeating preview, unless the camera device is already gone.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.camera2.CameraCaptureSession

class CaptureSessionStateCallback(
    private val input: Camera2PreviewInput,
) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
        if (input.cameraDevice == null) {
            return
        }
        input.session = cameraCaptureSession
        input.startRepeatingPreviewOf()
    }

    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) = Unit
}
