package com.seltezo.hdcamera.foundation.util

import android.content.Context
import com.seltezo.hdcamera.foundation.wechat.WeChatConstants
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Whether WeChat is on the phone, asked through the WeChat SDK. */
object WechatUtils {
    @JvmStatic
    fun isWechatInstalled(context: Context): Boolean =
        WXAPIFactory.createWXAPI(context, WeChatConstants.appId, false).isWXAppInstalled
}
