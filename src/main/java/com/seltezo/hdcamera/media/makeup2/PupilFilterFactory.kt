/*
 * Each invocation or create call returns a newly constructed PupilFilter.
 */
package com.seltezo.hdcamera.media.makeup2

object PupilFilterFactory : (() -> PupilFilter) {

    override fun invoke(): PupilFilter = create()

    fun create(): PupilFilter {
        return PupilFilter()
    }

}
