/*
 * Connects the profile edit form to the login activity. Confirming stores the nickname and sends
 * nickname, stored GUID and sex to the login presenter. Clicking the icon opens the album, and the
 * success callback does nothing.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.fragment.UserEditListener

class ProfileEditListener(private val activity: LoginActivity) : UserEditListener {

    override fun onClickConfirmed(sex: String, avatar: String, nickname: String) {
        activity.nickName = nickname
        val guid = AppPreferences.getString("GUID", "")
        activity.loginPresenter?.updateMyProfile(nickname, guid, sex)
    }

    override fun onUserIconClicked() {
        activity.callStartAlbumActivity()
    }

    override fun onEditProfileSuccess(sex: String, avatar: String, nickname: String) {

    }
}
