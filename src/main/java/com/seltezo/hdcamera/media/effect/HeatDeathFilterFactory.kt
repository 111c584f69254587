package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.effect.heatdeath.HeatDeathEffectFilter

/**
 * Usable as a lazy() initializer; every call builds a fresh HeatDeathEffectFilter.
 */
internal object HeatDeathFilterFactory : () -> HeatDeathEffectFilter {
    override fun invoke(): HeatDeathEffectFilter {
        return HeatDeathEffectFilter()
    }
}
