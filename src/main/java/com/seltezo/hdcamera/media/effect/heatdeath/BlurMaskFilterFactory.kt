/*
 * Returns a new BlurMaskFilter on each call, with nothing cached or shared.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

object BlurMaskFilterFactory {
    fun createFilter(): BlurMaskFilter {
        return BlurMaskFilter()
    }
}
