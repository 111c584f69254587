package com.seltezo.hdcamera.gui.fragment

// The camera screen's own answers to its controls: whether it may shoot, mode and record taps
interface OnRecordClickListener {
    fun canRecord(): Boolean
    fun isPreviewBlocked(): Boolean
    fun onModeSelected(mode: Int)
    fun onRecordClick()
}
