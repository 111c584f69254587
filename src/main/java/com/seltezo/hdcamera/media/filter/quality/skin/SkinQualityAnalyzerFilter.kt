/*
 * Chains a SkinAnalyzeFilter into a FaceCropFilter as a two-step group that analyzes one face. The
 * mask path goes to the analyze step, and the listener goes to the crop step.
 */
package com.seltezo.hdcamera.media.filter.quality.skin

import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter

class SkinQualityAnalyzerFilter : GroupFilter() {
    val skinAnalyzeFilter by lazy { SkinAnalyzeFilter(8, 3) }
    val faceCropFilter by lazy { FaceCropFilter() }

    var faceParameter: FaceParameter? = null
        set(faceParameter) {
            field = faceParameter
            skinAnalyzeFilter.faceParameter = faceParameter
            faceCropFilter.faceParameter = faceParameter
        }

    init {
        skinAnalyzeFilter.addTarget(faceCropFilter)
        faceCropFilter.addTarget(this)
        registerInitialFilter(skinAnalyzeFilter)

        registerTerminalFilter(faceCropFilter)
    }

    fun setSkinQualityListener(listener: SkinQualityListener) {
        faceCropFilter.setSkinQualityListener(listener)
    }

    fun setMaskPath(path: String?) {
        skinAnalyzeFilter.maskTexturePath = path
    }

}
