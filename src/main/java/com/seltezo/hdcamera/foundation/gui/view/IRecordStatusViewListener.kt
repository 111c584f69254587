package com.seltezo.hdcamera.foundation.gui.view

// What the record button tells its owner; the tap and timer events fall back on the owner's three callbacks
interface IRecordStatusViewListener {
    fun onRecordViewStop()
    fun onRecordViewPrepared()
    fun onTakePhoto()

    fun onRecordVideoStart() = onRecordViewPrepared()

    fun onRecordVideoStop() = onRecordViewStop()

    fun onRecordComplete() = onRecordViewStop()
}
