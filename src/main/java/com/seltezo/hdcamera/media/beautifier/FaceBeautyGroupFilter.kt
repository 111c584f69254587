/*
 * Chains four face filters into one group: smoothing feeds skin choosing, which feeds teeth
 * whitening, which feeds the eyelid blend. init wires the targets and registers the first and last
 * filters, so group input enters at smoothing and leaves from the eyelid filter. Face parameters
 * fan out to all four filters. Capture state and MMCVInfo go only to the smoothing filter, and
 * whitening image paths go only to the skin chooser.
 */
package com.seltezo.hdcamera.media.beautifier

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * type is passed unchanged to the FaceSkinChooseFilter constructor.
 */
class FaceBeautyGroupFilter(type:Int) : GroupFilter(), FaceDetectInterface {

    internal val skinSmoothFilter: FaceSkinChooseFilter = FaceSkinChooseFilter(type)
    internal val skinChooseFilter: SkinChooseFilter = SkinChooseFilter()
    internal val skinWhiteningFilter: TeethWhitenFilter = TeethWhitenFilter()
    internal val eyeLidsFilter: EyeLidsFilter = EyeLidsFilter()

    fun getSkinSmoothFilter(): FaceSkinChooseFilter = skinSmoothFilter

    init {
        skinSmoothFilter.addTarget(skinChooseFilter)
        skinChooseFilter.addTarget(skinWhiteningFilter)
        skinWhiteningFilter.addTarget(eyeLidsFilter)
        // Sends the last stage's output back to the group so that the group's own targets receive
        // it.
        eyeLidsFilter.addTarget(this)

        this.registerInitialFilter(skinSmoothFilter)
        this.registerFilter(skinChooseFilter)
        this.registerFilter(skinWhiteningFilter)
        this.registerTerminalFilter(eyeLidsFilter)
    }

    fun setIsCapturing(isCapturing: Boolean) {
        skinSmoothFilter.setIsCapturing(isCapturing)
    }

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        skinSmoothFilter.setFaceParameter(faceParameters)
        skinChooseFilter.setFaceParameters(faceParameters)
        skinWhiteningFilter.setFaceParameters(faceParameters)
        eyeLidsFilter.setFaceParameters(faceParameters)
    }

    fun setWhitenImagePaths(paths: List<String>?){
        skinChooseFilter.setWhitenImagePaths(paths)
    }

    /**
     * Only the smoothing stage receives MMCVInfo; the other stages rely on face parameters alone.
     */
    override fun setMMCVInfo(info: MMCVInfo?) {
        skinSmoothFilter.setMMCVInfo(info)
    }
    override fun newTextureReady(textureId: Int, textureRenderer: GLTextureOutputRenderer?, passIn: Boolean) {
        super.newTextureReady(textureId, textureRenderer, passIn)
    }
}
