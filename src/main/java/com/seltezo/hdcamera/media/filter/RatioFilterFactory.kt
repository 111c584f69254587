package com.seltezo.hdcamera.media.filter

import com.seltezo.hdcamera.foundation.util.ScreenScaleType
import com.seltezo.hdcamera.media.MediaConstants
import project.android.imageprocessing.filter.processing.CropFilter

// The crop of the preview scale the settings choose (ScreenScaleType: 16:9, 4:3, 1:1, circle); null for any other.
object RatioFilterFactory {
    @JvmStatic
    fun create(aspectMode: Int): CropFilter? = when (aspectMode) {
        ScreenScaleType.ratio16_9 -> FilterUtil.getCropFilterByAspectRatio(MediaConstants.ASPECT_RATIO_16_9)
        ScreenScaleType.ratio4_3 -> FilterUtil.getCropFilterByAspectRatio(MediaConstants.ASPECT_RATIO_4_3)
        ScreenScaleType.ratio1_1 -> FilterUtil.getCropFilterByAspectRatio(MediaConstants.ASPECT_RATIO_1_1)
        ScreenScaleType.ratioCircle -> FilterUtil.getCropFilterByAspectRatio(MediaConstants.ASPECT_RATIO_CIRCLE)
        else -> null
    }
}
