/*
 * A frame consumer that passes every MMCVInfo frame to obtainFaceConfig on the OldFaceConfigHelper
 * singleton, always with the flag true.
 */
package com.seltezo.hdcamera.presenter

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.media.FilterRenderer

internal object FaceDataListener: FilterRenderer.FrameConsumer {
    override fun onFrame(frame: MMCVInfo) {
        val configHelper = OldFaceConfigHelper.getInstance()
        configHelper.obtainFaceConfig(true, frame)
    }
}
