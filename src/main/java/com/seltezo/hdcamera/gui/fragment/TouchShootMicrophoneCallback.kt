/*
 * Starts touch shooting once the microphone permission result arrives, reaching the fragment
 * through the touch-shoot camera callback and its filter listener.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.permission.PermissionType

class TouchShootMicrophoneCallback(listener: TouchShootPermissionCallback) : PermissionType.PermissionResultListener{
    private val listener: TouchShootPermissionCallback = listener

    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        listener.listener.fragment.startTouchShooting()
    }
}
