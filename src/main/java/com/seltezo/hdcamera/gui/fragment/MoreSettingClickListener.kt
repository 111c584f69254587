package com.seltezo.hdcamera.gui.fragment

import android.content.Intent
import android.view.View
import com.seltezo.hdcamera.gui.activity.SettingActivity

// Opens the settings screen from the camera settings dialog
internal class MoreSettingClickListener(private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity ?: return
        activity.startActivity(Intent(activity, SettingActivity::class.java))
        fragment.dismiss()
    }
}
