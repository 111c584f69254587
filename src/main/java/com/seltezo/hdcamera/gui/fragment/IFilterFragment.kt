package com.seltezo.hdcamera.gui.fragment

// Told when the filter panel closes
interface IFilterFragment {
    fun onDismiss()
}
