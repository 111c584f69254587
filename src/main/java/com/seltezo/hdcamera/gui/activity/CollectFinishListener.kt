/*
 * Forwards the collection screen's callbacks to LoginActivity. Closing finishes it, and the other
 * callback starts wxAuth authorization only when wxAuth reports the app installed.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.gui.fragment.ICollectFinishListener

/**
 * 采集完成回调
 */
class CollectFinishListener(private var activity: LoginActivity) : ICollectFinishListener {
    override fun onClose() {
        activity.finish()
    }

    override fun onWechatPerssion() {
        val installed = activity.wxAuth?.isWeChatInstalled
        if (installed!!) {
            activity.wxAuth?.startAuth()
        }
    }
}
