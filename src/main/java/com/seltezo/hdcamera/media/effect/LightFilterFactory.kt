/*
 * Supplies a new light effect filter on each call; used as a lazy initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.filter.effect.light.CXLightEffectFilter

object LightFilterFactory : ()-> CXLightEffectFilter {
    override fun invoke() = create()

    fun create() = CXLightEffectFilter()
}
