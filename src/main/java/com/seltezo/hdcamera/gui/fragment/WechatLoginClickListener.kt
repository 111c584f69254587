package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Starts the WeChat sign-in
internal class WechatLoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mListener?.onWechatPerssion()
    }
}
