package com.seltezo.hdcamera.gui.fragment

import android.content.DialogInterface
import android.view.KeyEvent

// The back key closes the video preview
internal class PreviewKeyListener(private val fragment: VideoPreviewFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            fragment.dismiss()
            return true
        }
        return false
    }
}
