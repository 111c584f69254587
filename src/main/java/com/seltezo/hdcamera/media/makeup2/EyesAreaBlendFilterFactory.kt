/*
 * Each invocation or create call builds a new EyesAreaBlendFilter, so instances are never shared.
 */
package com.seltezo.hdcamera.media.makeup2

object EyesAreaBlendFilterFactory : (() -> EyesAreaBlendFilter) {

    override fun invoke(): EyesAreaBlendFilter = create()

    fun create(): EyesAreaBlendFilter {
        return EyesAreaBlendFilter()
    }

}
