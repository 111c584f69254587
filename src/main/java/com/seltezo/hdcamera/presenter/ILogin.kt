package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterStatusBean
import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView

// Results of the WeChat login and registration requests and of the face data upload
interface ILogin : IMvpView {
    fun onLoginCountSuccess(bean: WXRegisterCountBean)
    fun onLoginCountError()
    fun onRegisterStatusSuccess(bean: WXRegisterStatusBean)
    fun onRegisterStatusError()
    fun onRegisterStatusCancel()
    fun onRegisterCountSuccess(bean: WXRegisterCountBean)
    fun onRegisterCountError()
    fun onSuccess()
    fun onFailure()
}
