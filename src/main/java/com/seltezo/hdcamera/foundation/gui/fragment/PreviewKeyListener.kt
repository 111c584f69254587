package com.seltezo.hdcamera.foundation.gui.fragment

import android.content.DialogInterface
import android.view.KeyEvent

/** The back key closes the preview instead of passing through to the activity. */
class PreviewKeyListener(private val fragment: BasePreviewFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) fragment.dismiss()
        return true
    }
}
