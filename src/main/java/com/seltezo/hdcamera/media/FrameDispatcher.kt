/*
 * Passes each audio frame batch to every consumer of the controller's legacy camera, then returns
 * the same batch; with no camera or no consumers, the batch passes through untouched.
 */
package com.seltezo.hdcamera.media

import com.talvetra.baseutil.SavedFrames
import com.momo.pipline.input.audio.AudioSource

internal class FrameDispatcher(private val recorder: CameraRecordController) : AudioSource.OnAudioFrameAvailableListener {
    override fun onAudioFrameAvailable(frames: SavedFrames?): SavedFrames? {
        recorder.legacyCamera?.getConsumers()?.let { consumers ->
            consumers.forEach { consumer ->
                consumer.feedAudioFrames(frames)
            }
        }
        return frames
    }
}
