package com.seltezo.hdcamera.log

// Log tags of the camera side
object CameraLog {
    const val previewTag = "HDCamera-Preview"
}
