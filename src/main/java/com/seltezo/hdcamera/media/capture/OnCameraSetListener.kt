/*
 * Callback through which a camera2 CameraDevice, possibly null, is handed to a listener.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.camera2.CameraDevice

//这个接口主要给camera2使用的
interface OnCameraSetListener {
    fun onCameraSet(camera: CameraDevice?)
}
