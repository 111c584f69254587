/*
 * On each ResumePreviewEvent delivered on the main thread, runs the base subscriber handling, then
 * resets OldFaceConfigHelper and then the fragment's capture state, in that order.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.foundation.dispatch.event.ResumePreviewSubscriber
import com.seltezo.hdcamera.event.ResumePreviewEvent

class ResumePreviewHandler(private val fragment: RecordFragment) :
    ResumePreviewSubscriber() {
    override fun onEventMainThread(event: ResumePreviewEvent?) {
        super.onEventMainThread(event)
        OldFaceConfigHelper.getInstance().reset()
        fragment.resetCaptureState()
    }

}
