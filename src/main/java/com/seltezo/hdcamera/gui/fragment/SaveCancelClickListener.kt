package com.seltezo.hdcamera.gui.fragment

import android.view.View

// The cancel button of the save-style dialog: the dialog closes itself, nothing else happens
internal object SaveCancelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
