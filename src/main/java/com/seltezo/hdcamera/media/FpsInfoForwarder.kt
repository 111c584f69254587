/*
 * Relays each frame-rate report to the recorder controller's fpsInfoListener, passing all five
 * values through unchanged and in the same order.
 */
package com.seltezo.hdcamera.media

import com.core.glcore.config.MRConfig
import com.momo.pipline.MomoSurfaceRender
import com.momo.pipline.c.a_2
import com.momo.pipline.m.e_2

internal class FpsInfoForwarder(
    private val camRecorder: CameraRecordController,
    private val pipeline: a_2,
    private val config: MRConfig
) : e_2 {

    override fun a(render: MomoSurfaceRender, fps: Int, renderUse: Int, codeUse: Int, codeFps: Int) {
        // The listener is read at call time, and reports are dropped while none is set.
        camRecorder.fpsInfoListener?.a(render, fps, renderUse, codeUse, codeFps)
    }
}
