/*
 * Builds a smoothing graph in which a pass-through filter feeds two paths. One path goes through
 * the skin blur and then the face skin blur. The other goes straight into the mix filter, which
 * combines the blurred result with the untouched input. Face parameters and MMCVInfo are forwarded
 * only to the two blur stages. The capture flag has no effect here.
 */
package com.seltezo.hdcamera.media.beautifier

import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.beautiful.skin.base.BaseSkinComposeFilter

/**
 * 皮肤磨皮组合滤镜：模糊后的结果与原图混合
 */
class FaceSimpleSkinComposeFilter : BaseSkinComposeFilter() {

    private var skinBlurFilter: SkinBlurFilter? = null
    private var faceSimpleSkinSmoothFilter: FaceSkinBlurFilter? = null
    private var skinMixFilter: SkinMixFilter? = null

    init {
        val normalFilter = NormalFilter()

        skinBlurFilter = SkinBlurFilter()

        // 1.0f runs the blur at full intensity; any weakening of the effect is left to the later
        // mix.
        skinBlurFilter!!.setIntensity(1.0f)

        faceSimpleSkinSmoothFilter = FaceSkinBlurFilter(0.9f)
        // Sets an opaque mid-gray clear color (0.5, 0.5, 0.5, 1.0) for the face blur pass.
        faceSimpleSkinSmoothFilter!!.setBackgroundColour(0.5f, 0.5f, 0.5f, 1.0f)

        skinMixFilter = SkinMixFilter()

        normalFilter.addTarget(skinBlurFilter)
        skinBlurFilter!!.addTarget(faceSimpleSkinSmoothFilter)

        normalFilter.addTarget(skinMixFilter)
        faceSimpleSkinSmoothFilter!!.addTarget(skinMixFilter)
        // Slot 0 is the blurred image and slot 1 is the original. Swapping them swaps which input
        // the mix treats as smoothed.
        skinMixFilter!!.registerFilterLocation(faceSimpleSkinSmoothFilter, 0)
        skinMixFilter!!.registerFilterLocation(normalFilter, 1)
        skinMixFilter!!.addTarget(this)

        // The pass-through filter is the entry point, so one input reaches both the blur path and
        // the mix.
        registerInitialFilter(normalFilter)
        this.registerFilter(faceSimpleSkinSmoothFilter)
        this.registerFilter(skinBlurFilter)

        this.registerTerminalFilter(skinMixFilter)
    }

    /**
     * skinMixFilter receives no face parameters; only the two blur stages use them.
     */
    override fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        if (skinBlurFilter != null) {
            skinBlurFilter!!.setFaceParameters(faceParameters)
        }
        if (null != faceSimpleSkinSmoothFilter) {
            faceSimpleSkinSmoothFilter!!.setFaceParameter(faceParameters)
        }
    }

    override fun setMMCVInfo(mMCVInfo: MMCVInfo?) {
        if (skinBlurFilter != null) {
            skinBlurFilter!!.setMMCVInfo(mMCVInfo)
        }
        if (null != faceSimpleSkinSmoothFilter) {
            faceSimpleSkinSmoothFilter!!.setMMCVInfo(mMCVInfo)
        }
    }

    /**
     * Empty on purpose: capture state does not change this composition.
     */
    override fun setIsCapturing(isCapturing: Boolean) {

    }


}
