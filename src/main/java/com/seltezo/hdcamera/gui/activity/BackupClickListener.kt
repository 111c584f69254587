package com.seltezo.hdcamera.gui.activity

import android.view.View

// The back arrow of the image browser leaves with the closing transition
internal class BackupClickListener(private val activity: ImageBrowseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.transformOut()
    }
}
