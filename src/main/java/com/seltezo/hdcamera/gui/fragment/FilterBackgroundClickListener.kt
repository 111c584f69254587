package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Takes taps on the filter panel's background so they do not reach the camera view
internal object FilterBackgroundClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
