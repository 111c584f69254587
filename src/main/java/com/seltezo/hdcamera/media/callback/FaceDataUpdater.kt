package com.seltezo.hdcamera.media.callback

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.media.FilterRenderer

/** Passes changed face data on to the face config helper. */
object FaceDataUpdater : FilterRenderer.FrameConsumer {

    override fun onFrame(data: MMCVInfo) {
        // Called on every face-data change; this object keeps no state of its own.
        OldFaceConfigHelper.getInstance().obtainFaceConfig(false, data)
    }
}
