/*
 * Builds a new skin-smoothing program with fixed settings on each call, so it can serve as a lazy
 * initializer.
 */
package com.seltezo.hdcamera.media.skin

import com.seltezo.hdcamera.media.filter.program.SkinSmoothingProgram

object SkinSmoothingProvider: () -> SkinSmoothingProgram {
    override fun invoke() = create()

    fun create() = SkinSmoothingProgram(winSize = 6, step = 3.0f, considersSkinRelation = false, useMask = true)
}
