/*
 * Picks the crop filter for a capture aspect ratio and the shape filter for a scale type. Each
 * crop call builds a fresh FilterChooser returned as a CropFilter, and the shape call returns a
 * new filter on every call.
 */
package com.seltezo.hdcamera.media.filter

import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.foundation.util.CaptureMode
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.finder.CXShapeMaskFilter
import com.seltezo.hdcamera.media.utils.AspectRatio
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.processing.CropFilter

object FilterUtil {

    /**
     * Returns null for any ratio other than 16:9, 4:3, 1:1 or circle. Circle reuses the square
     * crop. Unlike getCropFilterForHeatDeath, the 16:9 branch here never calls setRatio.
     */
    fun getCropFilterByAspectRatio(aspect: AspectRatio): CropFilter? {
        var cropFilter: FilterChooser? = null
        if (aspect == MediaConstants.ASPECT_RATIO_16_9) {
            cropFilter = FilterChooser(0.0f, 0.0f, 1.0f, 1.0f)
        } else if (aspect == MediaConstants.ASPECT_RATIO_4_3) {
            // The second and fourth values trim equally: 0.875 - 0.125 keeps 0.75 of that span. On
            // a 16-by-9 frame that leaves 12 of the 16 units, a 4:3 shape.
            cropFilter = FilterChooser(0.0f, 0.125f, 1.0f, 0.875f)
            cropFilter.setRatio(MediaConstants.ASPECT_RATIO_4_3.toFloat())
        } else if (aspect == MediaConstants.ASPECT_RATIO_1_1 || aspect == MediaConstants.ASPECT_RATIO_CIRCLE) {
            // 0.78125 - 0.21875 keeps 0.5625 of the span. On a 16-by-9 frame that leaves 9 of the
            // 16 units, which matches the 9 across, so the result is square.
            cropFilter = FilterChooser(0.0f, 0.21875f, 1.0f, 0.78125f)
            cropFilter.setRatio(MediaConstants.ASPECT_RATIO_1_1.toFloat())
        }
        return cropFilter
    }

    /**
     * Uses the same crop rectangles as getCropFilterByAspectRatio, but also sets the ratio for
     * 16:9, so every non-null result carries a ratio.
     */
    fun getCropFilterForHeatDeath(aspect: AspectRatio): CropFilter? {
        var cropFilter: FilterChooser? = null
        if (aspect == MediaConstants.ASPECT_RATIO_16_9) {
            cropFilter = FilterChooser(0.0f, 0.0f, 1.0f, 1.0f)
            cropFilter.setRatio(MediaConstants.ASPECT_RATIO_16_9.toFloat())
        } else if (aspect == MediaConstants.ASPECT_RATIO_4_3) {
            cropFilter = FilterChooser(0.0f, 0.125f, 1.0f, 0.875f)
            cropFilter.setRatio(MediaConstants.ASPECT_RATIO_4_3.toFloat())
        } else if (aspect == MediaConstants.ASPECT_RATIO_1_1 || aspect == MediaConstants.ASPECT_RATIO_CIRCLE) {
            cropFilter = FilterChooser(0.0f, 0.21875f, 1.0f, 0.78125f)
            cropFilter.setRatio(MediaConstants.ASPECT_RATIO_1_1.toFloat())
        }
        return cropFilter
    }

    /**
     * Only the beauty scale type gets the circle mask. Every other value falls back to NormalFilter.
     */
    fun getShapeFilterByScaleType(scaleType: Int): BasicFilter {
        return if (scaleType == CaptureMode.beautyScaleType()) {
            CXShapeMaskFilter()
        } else {
            NormalFilter()
        }
    }

}
