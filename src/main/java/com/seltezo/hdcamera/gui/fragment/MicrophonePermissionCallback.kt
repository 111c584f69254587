/*
 * Finishes the camera start-up chain after the microphone permission result: opens the preview on
 * the texture held by the camera callback, resumes it and marks the camera ready.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.permission.PermissionType

class MicrophonePermissionCallback(listener: CameraPermissionCallback): PermissionType.PermissionResultListener {

    private val listener: CameraPermissionCallback = listener
    /**
     * Both flags are ignored; the preview opens whenever this runs.
     */
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        RecordFragment.getPresenter(listener.listener!!.fragment).openPreview(listener.texture)
        RecordFragment.getPresenter(listener.listener!!.fragment).resumePreview()
        listener.listener!!.fragment.setCameraReady(true)
    }
}
