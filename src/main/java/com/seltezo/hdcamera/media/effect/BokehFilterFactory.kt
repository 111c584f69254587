/*
 * Supplies a new BokehEffectFilter on each call, so the object can serve as a lazy initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.filter.effect.bokeh.BokehEffectFilter

internal object BokehFilterFactory : () -> BokehEffectFilter {
    override fun invoke(): BokehEffectFilter {
        return BokehEffectFilter()
    }
}
