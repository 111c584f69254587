/*
 * Each invocation or create call returns a newly constructed FaceBlendFilter.
 */
package com.seltezo.hdcamera.media.makeup2

object FaceBlendFilterFactory : (() -> FaceBlendFilter) {

    override fun invoke(): FaceBlendFilter = create()

    fun create(): FaceBlendFilter {
        return FaceBlendFilter()
    }

}
