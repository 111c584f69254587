package com.seltezo.hdcamera.gui.fragment

// What the beauty panel tells its host
interface IBeautyFragment {
    fun onDismiss()
    fun onCloseFilterView()
    fun changeFilter(position: Int)
}
