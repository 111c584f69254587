package com.seltezo.hdcamera.gui.fragment

// Actions of the profile editor
interface UserEditListener {
    fun onUserIconClicked()
    fun onEditProfileSuccess(sex: String, avatar: String, nickname: String)
    fun onClickConfirmed(sex: String, avatar: String, nickname: String)
}
