package com.seltezo.hdcamera.media.makeup2

import com.seltezo.hdcamera.media.filter.makeup.normal.LipsFilter

/**
 * Each call builds a new LipsFilter, so no instance is shared.
 */
object LipsFilterFactory : (() -> LipsFilter) {

    override fun invoke(): LipsFilter = create()

    fun create(): LipsFilter {
        return LipsFilter()
    }

}
