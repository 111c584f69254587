package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterStatusBean
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.presenter.ILogin

// Carries the WeChat sign-in through the login screen: profile editor, registration, sign-in; a
// failed face data upload is told with a toast
class LoginListenerImpl(private val activity: LoginActivity) : ILogin {

    override fun onRegisterStatusSuccess(bean: WXRegisterStatusBean) {
        AppPreferences.putString(AppPreferences.TMP_ID_KEY, bean.data?.tmp_id)
        activity.loginPresenter?.setAvatarPhotoAndUpload(bean.data?.avatar)
        activity.nickName = bean.data?.nickname
        activity.iconUrl = bean.data?.avatar
        if (bean.data?.isRegistered == true) {
            activity.loginPresenter?.loginCount(bean.data.tmp_id)
            return
        }
        activity.userEditFragment?.setUserData(bean)
        activity.showEditFragment()
    }

    override fun onRegisterStatusError() {
        Toaster.showShort("微信授权失败")
    }

    override fun onRegisterStatusCancel() {
        Toaster.showShort("微信授权已取消")
    }

    override fun onRegisterCountSuccess(bean: WXRegisterCountBean) {
        activity.loadingDialog?.close()
        activity.saveUserInfo(bean)
        activity.loginPresenter?.uploadFaceFeatures()
        activity.finish()
    }

    override fun onRegisterCountError() {
        activity.loadingDialog?.close()
        Toaster.showShort("注册失败")
    }

    override fun onLoginCountSuccess(bean: WXRegisterCountBean) {
        activity.saveUserInfo(bean)
        activity.finish()
    }

    override fun onLoginCountError() {
        Toaster.showShort("登录失败")
    }

    override fun onSuccess() {
    }

    override fun onFailure() {
        Toaster.showShort("上传人脸数据失败")
    }
}
