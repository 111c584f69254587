/*
 * Relays the user edit fragment to LoginActivity. Tapping the icon opens the album, and confirming
 * stores the nickname, starts account registration and shows a loading dialog.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.fragment.UserEditListener
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

/**
 * 编辑用户信息回调
 */
class LoginUserEditListener(var activity: LoginActivity) : UserEditListener {
    override fun onUserIconClicked() {
        activity.callStartAlbumActivity()
    }

    override fun onEditProfileSuccess(
        sex: String,
        avatar: String,
        nickname: String
    ) {

    }

    override fun onClickConfirmed(sex: String, avatar: String, nickname: String) {
        activity.nickName = nickname
        // Registration is keyed by the temporary id stored under TMP_ID_KEY, or an empty string
        // when none is stored.
        activity.loginPresenter?.registerCount(AppPreferences.getString(AppPreferences.TMP_ID_KEY,
                ""), sex, avatar, nickname)
        if (activity.loadingDialog == null) {
            // 对话框需要 Activity 的窗口令牌
            activity.loadingDialog = LoadingDialog(activity)
        }
        activity.loadingDialog?.setLoadingText("注册账号中...")?.show()
    }
}
