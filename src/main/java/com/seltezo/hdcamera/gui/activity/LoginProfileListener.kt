/*
 * Turns profile fetch and update results into LoginActivity actions. A fetched profile fills the
 * edit fragment, and either update outcome shows a toast and then finishes the activity.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.event.UserInfoUpdateEvent
import com.seltezo.hdcamera.foundation.api.beans.UpdateUserInfoBean
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.presenter.IProfile

/**
 * 登录后，请求数据回调
 */
class LoginProfileListener(var activity: LoginActivity) : IProfile {

    override fun onUpdateProfileError() {
        Toaster.showShort("更新数据失败")
        activity.finish()
    }

    /**
     * A failed fetch leaves the activity open, unlike a failed update.
     */
    override fun onGetMyProfileError() {
        Toaster.showShort("获取用户信息失败")
    }

    override fun onGetMyProfileSuccess(bean: UserProfileMeBean?) {
        activity.userEditFragment?.setUserProfileMeBean(bean)
    }

    override fun onUpdateProfileSuccess(bean: UpdateUserInfoBean?) {
        Toaster.showShort("更新数据成功")
        // The event carries the nickname and icon path the activity stored earlier, and it is
        // posted before the activity finishes.
        EventPoster.postEvent(UserInfoUpdateEvent(activity.nickName, activity.iconUrl))
        activity.finish()
    }
}
