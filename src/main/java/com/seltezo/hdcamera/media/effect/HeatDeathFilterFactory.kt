/*
 * Supplies a new CXHeatDeathEffectFilter on each call, so the object can act as a factory
 * function.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.filter.effect.heatdeath.CXHeatDeathEffectFilter

internal object HeatDeathFilterFactory : () -> CXHeatDeathEffectFilter {
    override fun invoke(): CXHeatDeathEffectFilter {
        return CXHeatDeathEffectFilter()
    }
}
