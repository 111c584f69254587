/*
 * Each invocation or create call returns a newly constructed LipStickFilter.
 */
package com.seltezo.hdcamera.media.makeup2

object LipStickFilterFactory : (() -> LipStickFilter) {

    override fun invoke(): LipStickFilter = create()

    fun create(): LipStickFilter {
        return LipStickFilter()
    }

}
