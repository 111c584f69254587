/*
 * Opens LoginActivity from the settings screen with a flag. The flag selects profile editing when
 * the stored USER_TYPE equals USER_TYPE_NORMAL, and login in every other case.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import android.view.View
import com.seltezo.hdcamera.foundation.preference.AppPreferences

class LoginClickListener(val activity: SettingActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, LoginActivity::class.java)
        if (AppPreferences.getString("USER_TYPE", "") == SettingActivity.USER_TYPE_NORMAL) {
            intent.putExtra("flag", SettingActivity.USER_INFO_EDIT)
        } else {
            intent.putExtra("flag", SettingActivity.USER_INFO_LOGIN)
        }
        activity.startActivity(intent)
    }
}
