/*
 * Acts on a touch-shoot tap after the camera permission result: photo mode takes a picture, and
 * video mode stops a running recording or asks for the microphone before starting one.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.gui.view.adapter.SelectAdapter

class TouchShootPermissionCallback(listener: FilterSelectListener): PermissionType.PermissionResultListener {
    val listener: FilterSelectListener = listener
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        // Nothing happens when a listener exists but cannot record, or when the mode is neither
        // photo nor video.
        if (RecordFragment.getListener(listener.fragment) == null || RecordFragment.getListener(listener.fragment)!!.canRecord()) {
            if (RecordFragment.getSelectAdapter(listener.fragment)!!.selectMode == SelectAdapter.SelectMode.modeTakePhoto) {
                listener.fragment.takePhoto()
            } else if (RecordFragment.getSelectAdapter(listener.fragment)!!.selectMode == SelectAdapter.SelectMode.modeRecordVideo) {
                if (RecordFragment.getPresenter(listener.fragment).isRecording()) {
                    RecordFragment.getPresenter(listener.fragment).stopRecord()

                } else {
                    PermissionType.MICROPHONE.setListener(TouchShootMicrophoneCallback(this)).addFragment(listener.fragment)

                }
            }

        }
    }
}
