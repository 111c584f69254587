package com.seltezo.hdcamera.gui.fragment

// What the photo editor asks of the photo preview
interface PhotoEditListener {
    fun hideSelectView()
    fun showSelectView(color: String, i: Int, j: Int)
    fun pauseCapture()
    fun changeFilterValue(value: Float)
    fun changeFilter(index: Int)
    fun dismiss()
}
