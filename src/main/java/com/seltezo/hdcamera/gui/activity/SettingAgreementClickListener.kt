/*
 * On click, hands the configured agreementUrl to the activity's jumpToWeiboProfileInfo, or
 * MediaConstants.APP_ID when that URL is empty.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.StringUtils
import com.seltezo.hdcamera.media.MediaConstants

/**
 * 用户协议
 */
class SettingAgreementClickListener(var activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The config is read on each click, so a URL set after the listener was attached still
        // takes effect.
        if (!StringUtils.isEmpty(AppConfig.Holder.instance.agreementUrl)) {
            activity.jumpToWeiboProfileInfo(
                    activity,
                    AppConfig.Holder.instance.agreementUrl)
        } else {
            activity.jumpToWeiboProfileInfo(
                    activity,
                    MediaConstants.APP_ID)
        }
    }
}
