package com.seltezo.hdcamera.media.filter

import project.android.imageprocessing.filter.processing.CropFilter

// A crop of the frame (bounds as fractions, top down) whose output keeps the ratio it is given: height = width * ratio.
class FilterChooser(left: Float, top: Float, right: Float, bottom: Float) : CropFilter(left, top, right, bottom) {
    private var ratio = 0f

    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    override fun setHeight(height: Int) {
        super.setHeight(if (ratio > 0f) Math.round(width * ratio) else height)
    }
}
