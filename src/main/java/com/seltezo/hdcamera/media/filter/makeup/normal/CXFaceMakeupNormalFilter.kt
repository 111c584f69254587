package com.seltezo.hdcamera.media.filter.makeup.normal

import com.seltezo.hdcamera.media.makeup.FaceMakeupBlendFilter
import com.seltezo.hdcamera.media.makeup.GlowFilter
import com.seltezo.hdcamera.media.makeup.GlowMaskFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

// The makeup blend as the makeup group wires it: the eye glow mask, the blurred frame the eye pass blends, the pupil values and the sharpened frame come from the group's filters.
class CXFaceMakeupNormalFilter : FaceMakeupBlendFilter() {
    var pupilValues: GLTextureOutputRenderer? = null

    fun setEyeBlurFilter(filter: GlowMaskFilter) {
        eyeBlurFilter = filter
        glowMaskFilter = filter
    }

    fun setPrimaryTexture(filter: GLTextureOutputRenderer) {
        textureBlend = filter
    }

    fun setSecondaryTexture(filter: GLTextureOutputRenderer) {
        pupilValues = filter
    }

    fun setGlowFilter(filter: GlowFilter) {
        sharpenFilter = filter
    }
}
