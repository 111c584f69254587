package com.seltezo.hdcamera.gui.view

import android.view.View

// The cancel button of the leave-recording dialog: the dialog closes itself, the recording stays
internal class BackCancelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
