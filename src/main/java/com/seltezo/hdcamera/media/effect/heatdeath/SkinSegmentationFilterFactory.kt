/*
 * Returns a new SkinSegmentationFilter on each call, with nothing cached.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

object SkinSegmentationFilterFactory {
    fun createFilter(): SkinSegmentationFilter {
        return SkinSegmentationFilter();
    }
}
