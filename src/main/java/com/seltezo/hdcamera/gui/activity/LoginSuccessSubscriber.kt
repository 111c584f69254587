/*
 * Refreshes the settings screen's user header when a login success event arrives on the main
 * thread, after the base subscriber has handled the event. The avatar and nickname are each
 * applied only when non-empty, and otherwise the previous image or text stays. For every non-null
 * event, the cloud beauty label is set to its "yes" string.
 */
package com.seltezo.hdcamera.gui.activity

import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.LogInSuccessSubscriber
import com.seltezo.hdcamera.event.LogInSuccessEvent
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.StringUtils

class LoginSuccessSubscriber(val activity: SettingActivity):LogInSuccessSubscriber() {
    override fun onEventMainThread(event: LogInSuccessEvent?) {
        super.onEventMainThread(event)
        if (event != null) {
            if (!StringUtils.isEmpty(event.avatar)) {
                ImageLoader.display(activity, event.avatar, activity.findViewById(R.id.iv_wechat_title_icon) as ImageView)
            }
            if (!StringUtils.isEmpty(event.nickname)) {
                val tv = activity.findViewById(R.id.tv_nickName) as TextView
                tv.text = event.nickname
            }
            val tv = activity.findViewById(R.id.tv_cloud_beauty_face) as TextView
            tv.text = activity.resources.getString(R.string.setting_cloud_beauty_yes)

        }

    }
}
