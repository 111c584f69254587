/*
 * Turns sign-in authorization events into LoginActivity actions on the main thread.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.AuthEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.dispatch.event.WxSignInEventSubscriber

/**
 * 登录微信回调
 */
class LoginWxSignInSubscriber(private var activity: LoginActivity) : WxSignInEventSubscriber() {

    override fun onEventMainThread(event: AuthEvent?) {
        handleWxSignInEvent(event as AuthEvent?)
    }

    fun handleWxSignInEvent(event: AuthEvent?) {
        // The base handler runs first, before the code is examined.
        super.onEventMainThread(event)
        if (event != null) {
            // Code 100 passes the event value to queryRegisterStatus. Codes 101 and 102 only show
            // the login_failed or login_cancle string. Any other code does nothing, as does a null
            // event.
            when (event?.code) {
                100 -> {
                    activity.loginPresenter?.queryRegisterStatus(event?.value)
                }
                101 -> {
                    Toaster.showShort(activity.resources.getString(R.string.login_failed))
                }
                102 -> {
                    Toaster.showShort(activity.resources.getString(R.string.login_cancle))
                }
            }
        }
    }
}
