/*
 * Forwards every face-detection frame from the renderer to the shared face-config helper, passing
 * true along with the frame's face info.
 */
package com.seltezo.hdcamera.gui.fragment

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.media.FilterRenderer

internal object FaceDataConfigUpdater : FilterRenderer.FrameConsumer {
    override fun onFrame(faceInfo: MMCVInfo) {
        val faceConfigHelper = OldFaceConfigHelper.getInstance()
        faceConfigHelper.obtainFaceConfig(true, faceInfo)
    }
}
