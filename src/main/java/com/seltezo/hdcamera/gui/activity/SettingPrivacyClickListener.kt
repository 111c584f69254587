/*
 * On click, opens the configured privacyUrl in the activity's web view. When the configured value
 * is empty, it falls back to a fixed policy page.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.StringUtils

/**
 * 用户隐私协议
 */
class SettingPrivacyClickListener(var activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // privacyUrl is read from the config on every click and is not cached.
        if (!StringUtils.isEmpty(AppConfig.Holder.instance.privacyUrl)) {
            activity.openWebView(
                    AppConfig.Holder.instance
                            .privacyUrl)
        } else {
            activity.openWebView(
                    "https://m.company.example/static/h5/privatepolicy.htm")
        }
    }
}
