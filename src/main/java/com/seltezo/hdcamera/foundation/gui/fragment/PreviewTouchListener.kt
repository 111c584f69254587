package com.seltezo.hdcamera.foundation.gui.fragment

import android.view.View

/** Takes clicks on the preview picture so they do not reach the views under it. */
object PreviewTouchListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
