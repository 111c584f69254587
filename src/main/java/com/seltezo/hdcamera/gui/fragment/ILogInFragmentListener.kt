package com.seltezo.hdcamera.gui.fragment

// Steps of the login screen's face collection
interface ILogInFragmentListener {
    fun onCollectEnd()
    fun onClose()
}
