/*
 * Returns a new CXGaussianBlurFilter built with 1f on each call.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import com.seltezo.hdcamera.media.filter.CXGaussianBlurFilter

object GaussianBlurRadius1Factory {
    fun createFilter(): CXGaussianBlurFilter {
        return CXGaussianBlurFilter(1f)
    }
}
