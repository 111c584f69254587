/*
 * Serves as the Handler callback for the settings screen. On UPDATE_USER_INFO it fills the
 * nickname, the cloud beauty label and the avatar from the activity's loaded profile. These fields
 * are written only when the profile's user_type equals USER_TYPE_NORMAL, and other user types or
 * messages change nothing.
 */
package com.seltezo.hdcamera.gui.activity

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.ImageLoader

class UserProfileHandler(val activity:SettingActivity):Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        when(msg?.what) {
            SettingActivity.UPDATE_USER_INFO -> {
                val data = activity.userProfileMeBean?.data
                if (activity.userProfileMeBean != null) {
                    if (data?.user_type != null && data.user_type == SettingActivity.USER_TYPE_NORMAL) {
                        val tvNickName = activity.findViewById(R.id.tv_nickName) as TextView
                        tvNickName.text = data.nickname
                        val tvEdit = activity.findViewById(R.id.tv_cloud_beauty_face) as TextView
                        tvEdit.text = activity.resources.getString(R.string.setting_cloud_beauty_yes)
                        ImageLoader.display(activity, data?.avatar, activity.findViewById(R.id.iv_wechat_title_icon) as ImageView)
                    }
                }
            }
        }
        // Returning false lets the Handler's own handleMessage still run after this callback, for
        // every message, handled or not.
        return false
    }
}
