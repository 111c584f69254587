package com.seltezo.hdcamera.gui.fragment

// Buttons of the screens shown after the face collection
interface ICollectFinishListener {
    fun onClose()
    fun onWechatPerssion()
}
