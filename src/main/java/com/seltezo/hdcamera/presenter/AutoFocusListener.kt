package com.seltezo.hdcamera.presenter

import android.hardware.Camera
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog

// Shared answer to a tap-to-focus request; only logs the outcome
internal object AutoFocusListener : Camera.AutoFocusCallback {
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        MDLog.i(AppLog.TAG, "auto focus $success")
    }
}
