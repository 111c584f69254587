/*
 * Supplies a new NormalFilter on each call, usable as a lazy initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.momo.mcamera.mask.NormalFilter

internal object DefaultNormalFilterFactory : () -> NormalFilter {
    override fun invoke(): NormalFilter {
        return NormalFilter()
    }
}
