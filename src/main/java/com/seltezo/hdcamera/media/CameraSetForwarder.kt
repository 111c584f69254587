package com.seltezo.hdcamera.media

import android.hardware.Camera
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.momo.pipline.c.a_2

internal class CameraSetForwarder(
    private val camRecorder: CameraRecordController,
    private val pipeline: a_2,
    private val config: MRConfig
) : ICamera.onCameraSetListener {

    /**
     * The listener gets camRecorder.camera, not the camera passed in here. The argument only ends
     * up in openedCamera.
     */
    override fun onCameraSet(camera: Camera?) {
        // notify the external listener first, then keep the newly set camera
        camRecorder.cameraSetListener?.onCameraSet(camRecorder.camera)
        camRecorder.openedCamera = camera
    }

}
