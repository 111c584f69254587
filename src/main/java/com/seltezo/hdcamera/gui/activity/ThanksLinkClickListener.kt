/*
 * Opens the thanks page in the settings web view. It uses the configured thanksUrl when that is
 * non-empty, and the fixed fallback address otherwise.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.StringUtils

class ThanksLinkClickListener(val activity: SettingActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        val url = AppConfig.getInstance().thanksUrl
        if(!StringUtils.isEmpty(url)) {
            activity.openWebView(url)
        } else {
            activity.openWebView("https://m.app.example/static/h5/thanks.htm")
        }
    }
}
