/*
 * Copies URLs from a successful settings response into the AppConfig singleton. Raw responses and
 * errors are only passed to the base class.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.api.base.RequestResponse
import com.seltezo.hdcamera.foundation.api.base.ResponseCallback
import com.seltezo.hdcamera.foundation.api.beans.SettingInfoBean

class BeautySettingCallback: ResponseCallback<SettingInfoBean>() {

    override fun onSuccess(bean: SettingInfoBean?) {
        super.onSuccess(bean)
        val data = bean?.data
        // Each field is copied only when present, so a missing value keeps whatever AppConfig
        // already held.
        if(data != null){
            if(data.weiboid != null)
                // The weiboid value is stored as the agreement URL, not the Weibo URL.
                AppConfig.getInstance().agreementUrl = data.weiboid!!
            if(data.weibo_url != null)
                AppConfig.getInstance().weiboUrl = data.weibo_url!!
            if(data.links != null){
                if(data.links!!?.privacy_policy != null){
                    AppConfig.getInstance().privacyUrl = data.links!!.privacy_policy!!
                }
                if(data.links!!?.thanks != null)
                    AppConfig.getInstance().thanksUrl = data.links!!.thanks!!
            }
        }
    }

    override fun onResponse(requestResponse: RequestResponse<*>?) {
        super.onResponse(requestResponse)
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }

}
