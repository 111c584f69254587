/*
 * Returns a new NormalFilter on each call, with nothing cached or shared.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import com.momo.mcamera.mask.NormalFilter

object NormalFilterFactory {
    fun createFilter(): NormalFilter {
        return NormalFilter()
    }
}
