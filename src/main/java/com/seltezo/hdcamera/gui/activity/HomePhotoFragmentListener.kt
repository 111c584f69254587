/*
 * When the photo preview is dismissed, resets the face config singleton, then pauses and resumes
 * the record fragment's preview and resets its capture state; the record fragment calls are
 * skipped if it is null.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.gui.fragment.IPhotoFragmentListener

/**
 * Restores the camera when the photo preview is dismissed.
 */

internal class HomePhotoFragmentListener(private val activity:HomeActivity): IPhotoFragmentListener {
    override fun dismiss() {
        OldFaceConfigHelper.getInstance().reset()
        getRecordFragment(activity)?.pausePreview()
        getRecordFragment(activity)?.resumePreview()
        getRecordFragment(activity)?.resetCaptureState()
    }

}
