package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import android.view.View

// Opens the debug screen from the settings
internal class DebugClickListener(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, DebugActivity::class.java))
    }
}
