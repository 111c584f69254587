package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.beans.UpdateUserInfoBean
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean

// Results of reading and updating the user's profile
interface IProfile {
    fun onGetMyProfileSuccess(bean: UserProfileMeBean?)
    fun onGetMyProfileError()
    fun onUpdateProfileSuccess(bean: UpdateUserInfoBean?)
    fun onUpdateProfileError()
}
