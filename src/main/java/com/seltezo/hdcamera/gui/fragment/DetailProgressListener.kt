package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar

// The skin seek bar of the photo editor sets the selected face's skin value
internal class DetailProgressListener(private val fragment: PhotoEditFragment) : DokiSeekBar.SimpleProgressChangedListener() {
    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            fragment.changeSkinValue(progress)
        }
    }
}
