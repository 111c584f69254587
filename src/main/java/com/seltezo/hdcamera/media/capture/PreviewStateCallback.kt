/*
 * Reacts to the camera device opening, disconnecting or failing for a Camera2PreviewInput, and
 * keeps its open flag, device reference and open lock in step. On open it stores the device and
 * creates the capture session. It then sets the preview rotation, mirror mode and render size from
 * the camera id and rotation. A CameraAccessException in those steps clears the open state and
 * closes the device.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import com.talvetra.baseutil.LogUtil

internal class PreviewStateCallback(private val mCameraInput: Camera2PreviewInput,
                                    private val mCameraId: String) : CameraDevice.StateCallback() {

    override fun onOpened(camera: CameraDevice) {
        Camera2PreviewInput.setCameraIsOpen(mCameraInput, true)
        // The open lock is released on every outcome: here, on disconnect and on error.
        Camera2PreviewInput.getCameraOpenLock(mCameraInput).release()
        Camera2PreviewInput.setCameraDevice(mCameraInput, camera)
        try {
            Camera2PreviewInput.createCameraCaptureSessionOf(mCameraInput)
            // Camera id "0" uses the rotation as it is. Any other id uses its complement, so 90
            // becomes 270, and gets a different mirror mode.
            if (mCameraId == "0") {
                mCameraInput.setPreviewRotation(mCameraInput.cameraRotation)
                mCameraInput.setMirrorMode(1)
            } else {
                mCameraInput.setPreviewRotation(360 - mCameraInput.cameraRotation)
                mCameraInput.setMirrorMode(3)
            }
            // Quarter-turn rotations swap width and height, so a 1280x720 preview renders at
            // 720x1280.
            if (Camera2PreviewInput.getCameraRotationOf(mCameraInput) == 90 || Camera2PreviewInput.getCameraRotationOf(mCameraInput) == 270) {
                mCameraInput.setRenderSize(mCameraInput.getMrCoreParameters().previewVideoHeight, mCameraInput.getMrCoreParameters().previewVideoWidth)
            } else {
                mCameraInput.setRenderSize(mCameraInput.getMrCoreParameters().previewVideoWidth, mCameraInput.getMrCoreParameters().previewVideoHeight)
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            Camera2PreviewInput.setCameraIsOpen(mCameraInput, false)
            Camera2PreviewInput.setCameraDevice(mCameraInput, null)
            camera.close()
            LogUtil.log(Camera2PreviewInput.TAG, "createCaptureSession failed: " + e.message)
        }

    }

    override fun onDisconnected(camera: CameraDevice) {
        Camera2PreviewInput.getCameraOpenLock(mCameraInput).release()
        Camera2PreviewInput.setCameraIsOpen(mCameraInput, false)
    }

    override fun onError(camera: CameraDevice, error: Int) {
        Camera2PreviewInput.getCameraOpenLock(mCameraInput).release()
        Camera2PreviewInput.setCameraIsOpen(mCameraInput, false)
        LogUtil.log(Camera2PreviewInput.TAG, "onError$error")
    } // camera open fail
}
