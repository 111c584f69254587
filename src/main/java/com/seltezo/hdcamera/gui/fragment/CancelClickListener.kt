package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Leaves the profile editor without saving
internal class CancelClickListener(private val fragment: UserEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mListener?.onClose()
    }
}
