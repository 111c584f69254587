/*
 * Supplies a new rainbow2 effect filter on each call; used as a lazy initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.effect.rainbow.CXRainbow2EffectFilter

object Rainbow2FilterFactory : ()-> CXRainbow2EffectFilter {
    override fun invoke() = create()

    fun create() = CXRainbow2EffectFilter()
}
