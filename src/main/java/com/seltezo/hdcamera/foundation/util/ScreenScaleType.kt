package com.seltezo.hdcamera.foundation.util

// The preview scale the camera settings choose, in their order: 16:9, 4:3, 1:1, circle
object ScreenScaleType {
    const val ratio16_9 = 0
    const val ratio4_3 = 1
    const val ratio1_1 = 2
    const val ratioCircle = 3
}
