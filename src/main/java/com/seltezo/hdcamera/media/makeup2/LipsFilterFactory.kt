package com.seltezo.hdcamera.media.makeup2

/**
 * Each call builds a new LipsMakeupFilter, so no instance is shared.
 */
object LipsFilterFactory : (() -> LipsMakeupFilter) {

    override fun invoke(): LipsMakeupFilter = create()

    fun create(): LipsMakeupFilter {
        return LipsMakeupFilter()
    }

}
