package com.seltezo.hdcamera.gui.fragment

import com.core.glcore.cv.MMCVInfo

// What the camera screen tells and asks the activity that hosts it
interface IRecordFragmentListener {
    fun isPhotoEditing(): Boolean
    fun isBeautyFragmentShow(): Boolean
    fun onCountDownStart()
    fun onFilterClick()
    fun onAlbumClick()
    fun onFilterViewClick(): Boolean
    fun onMoreClick()
    fun onEffectClick()
    fun onCaptureCountDownEnd()
    fun onRecordCountDownEnd()
    fun onBeautyClick(style: Int)
    fun onRecordVideoOver(path: String, preview: Boolean)
    fun onTakePhotoOver(picture: MMCVInfo, preview: Boolean)
}
