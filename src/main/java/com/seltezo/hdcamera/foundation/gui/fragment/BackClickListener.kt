package com.seltezo.hdcamera.foundation.gui.fragment

import android.view.View

/** The back button of a preview closes it. */
class BackClickListener(private val fragment: BasePreviewFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismiss()
    }
}
