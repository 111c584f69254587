package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.media.entity.FaceParameter

// Told which detected face was picked
interface OnFaceItemClickListener {
    fun onFaceClick(parameter: FaceParameter)
}
