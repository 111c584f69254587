package com.seltezo.hdcamera.gui.style

// Ids of the beauty items (skin and face shape); the photo editor edits the skin item
object BeautyIds {
    const val NONE = ""

    @JvmStatic fun currentId() = getSkin()
    @JvmStatic fun skinType() = getSkin()
    @JvmStatic fun getSkin() = "skin"
    @JvmStatic fun getSkinColor() = "skin_color"
    @JvmStatic fun getSkinSmoothing() = "skin_smoothing"
    @JvmStatic fun getWhitening() = "whitening"
    @JvmStatic fun getBrisk() = "brisk"
    @JvmStatic fun getLips() = "lips"
    @JvmStatic fun getBlush() = "blush"
    @JvmStatic fun getShadow() = "shadow"
    @JvmStatic fun getEyeBrow() = "eye_brow"
    @JvmStatic fun getFaceWidth() = "face_width"
    @JvmStatic fun getJaw() = "jaw"
    @JvmStatic fun getChin() = "chin"
    @JvmStatic fun getForehead() = "forehead"
    @JvmStatic fun getNose() = "nose"
    @JvmStatic fun getEyes() = "eyes"
    @JvmStatic fun getPupil() = "pupil"
    @JvmStatic fun getEyeBag() = "eye_bag"
    @JvmStatic fun getEyeLids() = "eye_lids"
    @JvmStatic fun getTeeth() = "teeth"
    @JvmStatic fun getNoseLift() = "nose_lift"
    @JvmStatic fun getEyeTilt() = "eye_tilt"
}
