/*
 * Each invocation or create call builds a new EyesAreaBlendGroupFilter with its own four chained
 * stages.
 */
package com.seltezo.hdcamera.media.makeup2

object EyesAreaBlendGroupFilterFactory : (() -> EyesAreaBlendGroupFilter) {

    override fun invoke(): EyesAreaBlendGroupFilter = create()

    fun create(): EyesAreaBlendGroupFilter {
        return EyesAreaBlendGroupFilter()
    }

}
