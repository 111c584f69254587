/*
 * Computes the rotation to apply to a camera preview from the display rotation and the selected
 * camera's sensor orientation.
 */
package com.seltezo.hdcamera.media.utils

import android.annotation.SuppressLint
import android.hardware.Camera
import android.os.Build

/**
 *
 * Camera helper
 *
 *
 */
object CameraHelper {

    private var histogram: IntArray = IntArray(256)

    /**
     * determine camera display orientation
     */
    @SuppressLint("NewApi")
    fun determineDisplayOrientation(degrees: Int, selectedCameraId: Int): Int {
        var result: Int = 0
        // On FROYO and earlier no camera info is read and 0 is returned. A back camera with
        // orientation 90 and degrees 270 gives (90 - 270 + 360) % 360 = 180; the added 360 keeps
        // the remainder non-negative.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            val cameraInfo: Camera.CameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(selectedCameraId, cameraInfo)

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360
            } else {
                result = (cameraInfo.orientation - degrees + 360) % 360
            }
        }
        return result
    }
}
