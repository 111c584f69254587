/*
 * When the video preview is dismissed, resets the face config singleton, then resumes the record
 * fragment's preview and resets its record state, without the pause used after a photo.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.gui.fragment.IVideoPreviewListener

/**
 * Restores the camera when the video preview is dismissed.
 */
internal class HomeVideoPreviewListener(private val activity:HomeActivity): IVideoPreviewListener {
    override fun dismiss() {
        OldFaceConfigHelper.getInstance().reset()
        getRecordFragment(activity)?.resumePreview()
        getRecordFragment(activity)?.resetRecordState()
    }

}
