/*
 * Supplies skin smoothing programs built from the default shader source with fixed settings, and
 * each call builds a new instance.
 */
package com.seltezo.hdcamera.media.filter.beautiful.skin.capture

import com.seltezo.hdcamera.media.filter.program.SkinSmoothingProgram

object SkinSmoothingProgramFactory : () -> SkinSmoothingProgram {
    /**
     * As a function object, this can be passed wherever a program supplier is expected.
     */
    override fun invoke(): SkinSmoothingProgram {
        return createSkinSmoothingProgram()
    }

    /**
     * 创建美颜处理Program
     */
    fun createSkinSmoothingProgram(): SkinSmoothingProgram {
        return SkinSmoothingProgram(
            SkinSmoothingProgram.Companion.defaultSource(),
            12, 1.7f, false, true
        )
    }
}
