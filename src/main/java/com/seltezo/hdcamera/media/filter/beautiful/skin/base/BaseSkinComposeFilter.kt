package com.seltezo.hdcamera.media.filter.beautiful.skin.base

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter

// The group a skin-smoothing chain is built in; it hands the tracked faces, the detection info and the capturing flag to its stages.
abstract class BaseSkinComposeFilter : GroupFilter(), FaceDetectInterface {

    open fun setFaceParameter(faceParameters: Collection<FaceParameter>?) {
        setFaceParameters(faceParameters)
    }

    open fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
    }

    abstract fun setIsCapturing(isCapturing: Boolean)

    abstract override fun setMMCVInfo(info: MMCVInfo?)
}
