/*
 * Runs frames through two skin-smoothing passes in sequence, one built from the smoothing shader
 * and one from the mask shader, and exposes them as a single filter group. Each setter copies its
 * value to both passes in the same order, so both shaders receive the same capture flag, mask
 * path, type and face data.
 */
package com.seltezo.hdcamera.media.filter.beautiful.skin.capture

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.beautiful.skin.base.BaseSkinComposeFilter
import com.seltezo.hdcamera.media.skin.SkinSmoothFilter

class CXFaceCaptureSkinComposeFilter: BaseSkinComposeFilter() {

    private var mFaceSkinSmoothFilter: CXFaceCaptureSkinSmoothFilter? = CXFaceCaptureSkinSmoothFilter(SkinSmoothFilter.smoothShader())
    private var mFaceSkinSmoothFilterMask: CXFaceCaptureSkinSmoothFilter? = CXFaceCaptureSkinSmoothFilter(SkinSmoothFilter.maskShader())

    init {
        // The smoothing pass feeds the mask pass, which renders into this group.
        mFaceSkinSmoothFilter!!.addTarget(mFaceSkinSmoothFilterMask)
        mFaceSkinSmoothFilterMask!!.addTarget(this)
        registerInitialFilter(mFaceSkinSmoothFilter)
        registerTerminalFilter(mFaceSkinSmoothFilterMask)
    }

    /**
     * Because of the safe calls, a pass whose field is null is skipped instead of failing, and
     * each setter below works the same way.
     */
    override fun setIsCapturing(isCapturing: Boolean) {
        mFaceSkinSmoothFilter?.isCapturing = isCapturing
        mFaceSkinSmoothFilterMask?.isCapturing = isCapturing
    }

    fun setSmoothingPath(path: String?) {
        mFaceSkinSmoothFilter?.maskPath = path
        mFaceSkinSmoothFilterMask?.maskPath = path
    }

    fun setType(type: Int) {
        // The type value is stored on each pass as its land property.
        mFaceSkinSmoothFilter?.land = type
        mFaceSkinSmoothFilterMask?.land = type
    }

    override fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        mFaceSkinSmoothFilter?.setFaceParameter(multiFace)
        mFaceSkinSmoothFilterMask?.setFaceParameter(multiFace)
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        mFaceSkinSmoothFilter?.setMMCVInfo(mmcvInfo)
        mFaceSkinSmoothFilterMask?.setMMCVInfo(mmcvInfo)
    }
}
