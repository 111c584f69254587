package com.seltezo.hdcamera.media.callback

import com.seltezo.hdcamera.media.ForwardingRenderer

/** Clears the renderer's listeners, then stops and destroys it. */
class MediaResetTask(private val media: ForwardingRenderer?) : Runnable {

    override fun run() {
        // Listeners are detached before stop and destroy run. A null media makes the whole task a
        // no-op.
        media?.setFrameConsumer(null)
        media?.setFaceDetectInterface(null)
        media?.setPipelineListener(null)
        media?.setPipelineStateListener(null)
        media?.stop()
        media?.destroy()
    }
}
