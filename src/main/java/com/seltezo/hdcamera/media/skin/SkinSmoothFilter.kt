package com.seltezo.hdcamera.media.skin

import com.seltezo.hdcamera.media.filter.beautiful.skin.capture.CXFaceCaptureSkinSmoothFilter

// The preview skin smoothing pass: the smoothing step or the mask step of the face skin filter, set through the compose filter.
class SkinSmoothFilter(step: Int) : CXFaceCaptureSkinSmoothFilter(step) {

    fun setIsCapturing(capturing: Boolean) {
        isCapturing = capturing
    }

    fun setSmoothingPath(path: String?) {
        maskPath = path
    }

    fun setType(type: Int) {
        land = type
    }

    companion object {
        fun smoothShader(): Int = STEP_FIRST
        fun maskShader(): Int = STEP_SECOND
        fun smoothProgram(): Int = STEP_FIRST
        fun maskProgram(): Int = STEP_SECOND
    }
}
