package com.seltezo.hdcamera.gui.activity

import android.view.View

// Shares the picture or video shown in the image browser
internal class ShareClickListener(private val activity: ImageBrowseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showShare()
    }
}
