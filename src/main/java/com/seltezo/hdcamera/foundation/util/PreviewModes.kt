package com.seltezo.hdcamera.foundation.util

/** The preview modes kept in the camera settings: 0 (the default) shows the whole frame, mask masks what lies outside the ratio. */
object PreviewModes {
    @JvmStatic
    fun maskMode(): Int = 1
}
