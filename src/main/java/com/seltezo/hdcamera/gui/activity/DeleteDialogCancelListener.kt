package com.seltezo.hdcamera.gui.activity

import android.view.View

// Keeps the album items: closes the delete dialog
internal class DeleteDialogCancelListener(private val activity: AlbumActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialog?.dismiss()
    }
}
