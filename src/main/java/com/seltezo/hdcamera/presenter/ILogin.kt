package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterStatusBean

// Results of the WeChat login and registration requests
interface ILogin {
    fun onLoginCountSuccess(bean: WXRegisterCountBean)
    fun onLoginCountError()
    fun onRegisterStatusSuccess(bean: WXRegisterStatusBean)
    fun onRegisterStatusError()
    fun onRegisterStatusCancel()
    fun onRegisterCountSuccess(bean: WXRegisterCountBean)
    fun onRegisterCountError()
}
