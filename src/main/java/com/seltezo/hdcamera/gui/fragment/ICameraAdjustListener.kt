package com.seltezo.hdcamera.gui.fragment

// Choices made in the camera settings dialog
interface ICameraAdjustListener {
    fun close()
    fun onWaitTimeChanged(type: Int)
    fun onScaleChanged(type: Int)
}
