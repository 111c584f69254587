/*
 * When audio recording throws, stops the current record, then hands the exception to the
 * controller's callback, if one is set, as a PREPARE-stage RecordException.
 */
package com.seltezo.hdcamera.media

import com.momo.pipline.codec.RecordErrors.RecordException
import com.momo.pipline.input.audio.AudioRecorder

internal class AudioRecordErrorListener(private val recorder: CameraRecordController) : AudioRecorder.OnAudioRecordExpListener {
    override fun onAudioRecordExp(e: Exception?) {
        recorder.stopCurrentRecord()
        recorder.callback?.onError(RecordException(e, RecordException.Stage.PREPARE))
    }
}
