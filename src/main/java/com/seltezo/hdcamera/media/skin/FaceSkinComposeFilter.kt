/*
 * Chains two skin smoothing filters: a smoothing pass feeds a mask pass, and the mask pass's
 * output goes to this filter. The two passes are registered as the group's first and last filters.
 * Every setter forwards the same value to both passes, so they stay in step.
 */
package com.seltezo.hdcamera.media.skin

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.beautiful.skin.base.BaseSkinComposeFilter

class FaceSkinComposeFilter : BaseSkinComposeFilter() {
    //面部磨皮
    private var smoothFilter: SkinSmoothFilter? = null

    //面部磨皮
    private var smoothFilterMask: SkinSmoothFilter? = null

    init {
        smoothFilter = SkinSmoothFilter(SkinSmoothFilter.Companion.smoothProgram())
        smoothFilterMask = SkinSmoothFilter(SkinSmoothFilter.Companion.maskProgram())

        // The order of targets fixes the pipeline: frames go through the smoothing pass before the
        // mask pass.
        smoothFilter!!.addTarget(smoothFilterMask)
        smoothFilterMask!!.addTarget(this)

        //终起点设置
        registerInitialFilter(smoothFilter)
        registerTerminalFilter(smoothFilterMask)
    }

    override fun setIsCapturing(isCapturing: Boolean) {
        smoothFilter?.setIsCapturing(isCapturing)
        smoothFilterMask?.setIsCapturing(isCapturing)
    }

    fun setSmoothingPath(ttfPath: String?){
        smoothFilter?.setSmoothingPath(ttfPath)
        smoothFilterMask?.setSmoothingPath(ttfPath)
    }

    fun setType(type: Int){
        smoothFilter?.setType(type)
        smoothFilterMask?.setType(type)
    }

    /**
     * The same list, null included, reaches both passes.
     */
    override fun setFaceParameter(faceParameterList: Collection<FaceParameter>?) {
        smoothFilter?.setFaceParameter(faceParameterList)
        smoothFilterMask?.setFaceParameter(faceParameterList)
    }


    override fun setMMCVInfo(info: MMCVInfo?) {
        smoothFilter?.setMMCVInfo(info)
        smoothFilterMask?.setMMCVInfo(info)
    }


}
