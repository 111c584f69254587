/*
 * Supplies a new glitter filter on each call; used as a lazy initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.filter.effect.glitter.GlitterFilter

object GlitterFilterFactory : ()-> GlitterFilter {
    override fun invoke() = create()

    fun create() = GlitterFilter()
}
