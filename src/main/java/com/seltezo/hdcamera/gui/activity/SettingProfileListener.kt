/*
 * Only the fetch-success callback acts. It stores the bean on SettingActivity and asks the
 * activity's handler to refresh the user info, while the other three results are ignored.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.api.beans.UpdateUserInfoBean
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.presenter.IProfile

class SettingProfileListener(var activity: SettingActivity) : IProfile {

    override fun onUpdateProfileError() {

    }

    override fun onGetMyProfileError() {

    }

    override fun onUpdateProfileSuccess(bean: UpdateUserInfoBean?) {

    }

    override fun onGetMyProfileSuccess(bean: UserProfileMeBean?) {
        activity.userProfileMeBean=bean
        // The bean is stored before the message is sent, so the handler sees the new value.
        activity.handler.sendEmptyMessage(SettingActivity.UPDATE_USER_INFO)
    }
}
