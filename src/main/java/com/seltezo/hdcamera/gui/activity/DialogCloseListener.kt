/*
 * When the dialog closes, it sets the first-launch record flag to false in preferences and then
 * opens TempActivity from the home activity.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.fragment.OnDialogCloseedListener

internal class DialogCloseListener(private val activity: HomeActivity) : OnDialogCloseedListener {
    override fun close() {
        AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false)

        val intent = Intent(activity, TempActivity::class.java)
        activity.startActivity(intent)
    }
}
