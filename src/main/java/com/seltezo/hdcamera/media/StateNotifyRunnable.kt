/*
 * Detaches the target's pipeline, face-detect and state listeners, then calls start and
 * onDestroyFace on it; a null target does nothing.
 */
package com.seltezo.hdcamera.media

internal class StateNotifyRunnable(private val target: ForwardingRenderer?) : Runnable {
    override fun run() {
        target?.setPipelineListener(null)
        target?.setSecondaryFaceDetectInterface(null)
        target?.setFaceDetectInterface(null)
        target?.setPipelineStateListener(null)
        target?.start()

        target?.onDestroyFace()
    }
}
