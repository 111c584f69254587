/*
 * Under the session lock, forwards each preview buffer of the expected size to the callback, then
 * re-queues it; other sizes are dropped.
 */
package com.seltezo.hdcamera.media

import android.hardware.Camera

internal class PreviewFrameCallback(private val owner: CameraSession): Camera.PreviewCallback {

        override fun onPreviewFrame(bs: ByteArray?, camera: Camera?) {
            synchronized(owner.lock) {
                if (bs != null && bs.size != owner.parameters.previewBufferSize) {
                    return
                }
                owner.callback?.onData(bs)
                owner.camera?.addCallbackBuffer(bs)
            }
        }
}
