package com.seltezo.hdcamera.gui.activity

import android.view.View

// Asks before deleting the selected album items
internal class DeleteClickListener(private val activity: AlbumActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showDeleteDialog()
    }
}
