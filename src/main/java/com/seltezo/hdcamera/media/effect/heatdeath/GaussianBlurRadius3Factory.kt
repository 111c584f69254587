/*
 * Returns a new CXGaussianBlurFilter built with 3f on each call.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import com.seltezo.hdcamera.media.filter.CXGaussianBlurFilter

object GaussianBlurRadius3Factory {
    fun createFilter(): CXGaussianBlurFilter {
        return CXGaussianBlurFilter(3f)
    }
}
