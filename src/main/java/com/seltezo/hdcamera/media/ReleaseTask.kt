/*
 * Clears the frame listener, then stops and releases the recorder; a null recorder does nothing.
 */
package com.seltezo.hdcamera.media

import com.momo.pipline.input.audio.AudioRecorder

internal class ReleaseTask(private val target: AudioRecorder?) : Runnable {
    override fun run() {
        target?.setOnAudioFrameAvailableListener(null)
        target?.stopRecording()
        target?.release()
    }
}
