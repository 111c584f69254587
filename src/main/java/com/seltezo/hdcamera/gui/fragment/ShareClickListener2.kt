package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Shares the previewed video
internal class ShareClickListener2(private val fragment: VideoPreviewFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.shareVideo()
    }
}
