package com.seltezo.hdcamera.gui.fragment

import android.view.View

// A preview scale chosen in the camera settings dialog goes to the listener
internal class ScaleClickListener(private val fragment: CameraAdjustDialogFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mScaleType = type
        fragment.mListener?.onScaleChanged(type)
    }
}
