/*
 * Supplies a new rainbow effect filter on each call; used as a lazy initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.effect.rainbow.CXRainbowEffectFilter

object RainbowFilterFactory : ()-> CXRainbowEffectFilter {
    override fun invoke() = create()

    fun create() = CXRainbowEffectFilter()
}
