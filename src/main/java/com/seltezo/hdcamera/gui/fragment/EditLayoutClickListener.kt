package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Takes taps on the edit panel so they do not reach the photo behind it
internal object EditLayoutClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
