/*
 * Returns a new NormalFilter instance on every invocation or create call.
 */
package com.seltezo.hdcamera.media.makeup2

import com.momo.mcamera.mask.NormalFilter

object NormalFilterFactory : (() -> NormalFilter) {

    override fun invoke(): NormalFilter = create()

    fun create(): NormalFilter {
        return NormalFilter()
    }

}
