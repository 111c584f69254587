package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Closes the photo editor
internal class CloseClickListener(private val fragment: PhotoEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
