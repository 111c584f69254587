/*
 * Runs each frame through a fixed chain of filters. The chain is face beauty, then a warp that
 * reads the MMCVInfo videoInfo points, then makeup, then big-eye, then a warp that reads the
 * MMCVInfo's own warp points. Everything is wrapped as one group filter that takes and forwards
 * textures. Capture state and per-frame face data arrive at the group and are fanned out to the
 * member filters.
 */
package com.seltezo.hdcamera.media.filter

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.beautifier.BigEyeFilter
import com.seltezo.hdcamera.media.beautifier.FaceBeautyGroupFilter
import com.seltezo.hdcamera.media.makeup.MakeupFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class FaceBeautyFilterGroup(smootType: Int) : GroupFilter(), FaceDetectInterface {

    val beautyGroupFilter = FaceBeautyGroupFilter(smootType)

    fun getCxBeautifulFilter(): FaceBeautyGroupFilter = beautyGroupFilter

    internal val makeupFilter = MakeupFilter()
    internal var faceWarpFilter1 = FaceWarpFilter()
    internal var faceWarpFilter2 = FaceWarpFilter()
    internal var bigeyeFilter = BigEyeFilter()
    internal var dstFilter = DstWarpFilter()

    init {
        faceWarpFilter1.warpType = FaceWarpFilter.FilterWarpType.filterWarpVideoInfo
        faceWarpFilter2.warpType = FaceWarpFilter.FilterWarpType.filterWarpMmcvInfo

        // Target links set the texture flow: each filter renders into the next, and the last warp
        // filter renders back into this group.
        beautyGroupFilter.addTarget(faceWarpFilter1)
        faceWarpFilter1.addTarget(makeupFilter)
        makeupFilter.addTarget(bigeyeFilter)
        bigeyeFilter.addTarget(faceWarpFilter2)
        faceWarpFilter2.addTarget(this)

        // Registration tells the group that input enters at the beauty filter and output leaves
        // from the second warp filter; the others are inner members.
        registerInitialFilter(beautyGroupFilter)
        registerFilter(faceWarpFilter1)
        registerFilter(makeupFilter)
        registerFilter(bigeyeFilter)
        registerTerminalFilter(faceWarpFilter2)
    }


    /**
     * While capturing, both warp filters skip their warp and draw through their parent's normal
     * path instead.
     */
    fun setIsCapturing(capturing: Boolean) {
        makeupFilter.setIsCapturing(capturing)
        beautyGroupFilter.setIsCapturing(capturing)
        faceWarpFilter1.capturing = capturing
        faceWarpFilter2.capturing = capturing

        bigeyeFilter.setCapturing(capturing)
        this.capturing = capturing
    }


    /**
     * Face parameters are read from FilterConfigHelper on every call, so config changes reach the
     * filters on the next frame. Only the beauty filter and the two warp filters receive the
     * MMCVInfo. The warp filters queue it and drop it after their next draw, so this must be
     * called before every frame that should be warped.
     */
    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        val faceParams = FilterConfigHelper.getInstance().getFaceParameters()
        beautyGroupFilter.setFaceParameters(faceParams)
        makeupFilter.setFaceParameter(faceParams)
        bigeyeFilter.setFaceParameters(faceParams)

        beautyGroupFilter.setMMCVInfo(mmcvInfo)
        faceWarpFilter1.setMMCVInfo(mmcvInfo)
        faceWarpFilter2.setMMCVInfo(mmcvInfo)

    }

    var capturing = false

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
