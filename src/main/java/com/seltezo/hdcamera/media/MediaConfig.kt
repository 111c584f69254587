/*
 * Process-wide mutable model path settings that start empty, plus a head-pose check and the string
 * keys that name makeup layers.
 */
package com.seltezo.hdcamera.media

import com.seltezo.hdcamera.media.entity.FaceParameter

object MediaConfig {

    var ageGenderPaths: MutableList<String> = mutableListOf()
    var videoProcessModelPath: MutableList<String> = mutableListOf()

    var segmentationModelPath: String = ""
    var featureModelPath: String = ""

    // 前两个欧拉角的绝对值都不超过 10 时视为有效
    fun isFaceValid(faceParameter: FaceParameter?): Boolean {
        if (faceParameter == null) return false
        // The comparison is strict: angles [10, -10] pass, while [8, -12] fail because |-12| > 10.
        // A null eulerAngles throws here.
        return !(Math.abs(faceParameter.eulerAngles!![0]) > 10
                || Math.abs(faceParameter.eulerAngles!![1]) > 10)
    }

    object MakeupLayerKey {
        const val LIPS = "lips"
        fun lips() = LIPS
        fun lipStick() = "lipStick"
        fun eye() = "eye"
        fun eyeBlend() = "eyeBlend"
        fun eyeBrow() = "eyeBrow"
        fun eyeSparkle() = "eyeSparkle"
        fun eyesArea() = "eyesArea"
        fun faceBlend() = "faceBlend"
        fun shadow() = "shadow"
        fun shadowBlend() = "shadowBlend"
        fun blush() = "blush"
        fun pupil() = "pupil"
        /**
         * getPupilKey and pupilLayerKey both return the same "pupil" key as pupil().
         */
        fun getPupilKey() = pupil()
        fun pupilLayerKey() = pupil()
        fun glowLayerKey() = "glow"
        fun sharpenLayerKey() = "sharpen"
        fun ignoredLayerKey() = "ignored"
    }
}
