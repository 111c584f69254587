package com.seltezo.hdcamera.media

import com.core.glcore.config.Size
import com.seltezo.hdcamera.foundation.util.ScreenScaleType

// The encode size of a recording at the preview scale the settings choose: of the 16:9 frame's height, 4:3 keeps 12 of 16
// rows and 1:1 and the circle 9 of 16 (as the preview's crops do), in whole 16-pixel blocks
object EncodeSizeHelper {
    fun adjust(width: Int, height: Int, aspectMode: Int): Size {
        val rows = when (aspectMode) {
            ScreenScaleType.ratio4_3 -> 12
            ScreenScaleType.ratio1_1, ScreenScaleType.ratioCircle -> 9
            else -> 16
        }
        return Size(width, height * rows / 16 shr 4 shl 4)
    }
}
