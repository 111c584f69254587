package com.seltezo.hdcamera.media.filter.effect.heatdeath

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.effect.heatdeath.BlackenFilterFactory
import com.seltezo.hdcamera.media.effect.heatdeath.BlurMaskFilterFactory
import com.seltezo.hdcamera.media.effect.heatdeath.GaussianBlurRadius3Factory
import com.seltezo.hdcamera.media.effect.heatdeath.NormalFilterFactory
import com.seltezo.hdcamera.media.effect.heatdeath.SkinSegmentationFilterFactory
import project.android.imageprocessing.filter.GroupFilter

// Darkens the skin through a lookup table: a skin mask (colour range, blurred, cut by the body segmentation) mixes the lookup colour into the frame.
class CXBlackenEffectFilter : GroupFilter(), FaceDetectInterface {
    private val normalFilter = NormalFilterFactory.createFilter()
    private val skinFilter = SkinSegmentationFilterFactory.createFilter()
    private val blurFilter = GaussianBlurRadius3Factory.createFilter()
    private val maskFilter = BlurMaskFilterFactory.createFilter()
    private val blackenFilter = BlackenFilterFactory.createFilter()

    init {
        normalFilter.addTarget(blackenFilter)
        normalFilter.addTarget(skinFilter)
        skinFilter.addTarget(blurFilter)
        blurFilter.addTarget(maskFilter)
        maskFilter.addTarget(blackenFilter)
        blackenFilter.registerFilterLocation(normalFilter, 0)
        blackenFilter.registerFilterLocation(maskFilter, 1)
        blackenFilter.addTarget(this)

        registerInitialFilter(normalFilter)
        registerFilter(skinFilter)
        registerFilter(blurFilter)
        registerFilter(maskFilter)
        registerTerminalFilter(blackenFilter)
    }

    fun setSource(lookupPath: String) {
        blackenFilter.mLookupPath = lookupPath
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        maskFilter.mmcvInfo = info
    }
}
