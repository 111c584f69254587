/*
 * Handles avatar selection events on the main thread. A non-null event with a non-empty path
 * updates the edit fragment's icon, records the path as iconUrl and uploads it through the login
 * presenter.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.event.UserIconSelectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.UserIconSelectSubscriber
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.util.StringUtils

/**
 * 选中用户头像回调
 */
class LoginUserIconSubscriber(private var activity: LoginActivity) : UserIconSelectSubscriber() {

    override fun onEventMainThread(event: UserIconSelectEvent?) {
        handleUserIconSelected(event as UserIconSelectEvent?)
    }


    fun handleUserIconSelected(event: UserIconSelectEvent?) {
        super.onEventMainThread(event)
        if (event != null && !StringUtils.isEmpty(event.path)) {
            activity.userEditFragment?.updateUserIcon(event.path)
            // The profile listener later posts this iconUrl in its update event.
            activity.iconUrl = event.path
            activity.loginPresenter?.uploadUserAvatar(event.path)
        }
    }
}
