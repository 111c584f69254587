/*
 * Runnable that, when run, reports the stored error to whatever callback the controller holds at
 * that moment, wrapped as a RECORD-stage RecordException; nothing happens if no callback is set.
 */
package com.seltezo.hdcamera.media

import android.view.TextureView
import com.momo.pipline.codec.RecordErrors.RecordException

internal class RecordErrorTask (
        private val error: Exception,
        private val recorder: CameraRecordController,
        private val callback: RecordCallback,
        private val textureView: TextureView
) : Runnable {
    override fun run() {
        recorder.callback?.onError(RecordException(error, RecordException.Stage.RECORD))
    }
}
