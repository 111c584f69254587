/*
 * Turns recorder events into presenter state and view updates. Progress updates the stored record
 * time, and a valid finished recording is kept as the presenter's video item. Every other ending
 * sends the state machine back to IDLE.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.media.VideoItem
import java.io.File

class RecorderCallback(private val presenter: RecorderPresenter) : com.seltezo.hdcamera.media.RecorderCallback {

    override fun onRecordStart(startTimeMs: Long) {
        presenter.getAttachedView()?.onRecordStarted()
    }

    override fun onRecording(recordTimeMs: Long) {
        presenter.setRecordTime(recordTimeMs)
    }


    override fun onRecordSucceed(videoItem: VideoItem) {
        // When the presenter is not resumed, the view is not notified and the record time is left
        // unchanged.
        if (!presenter.isResumed()) {
            presenter.getStateMachine().navigateTo(RecordState.IDLE)
            return
        }
        presenter.setRecordTime(0L)
        val videoFile = File(videoItem.videoPath)
        // A missing or zero-length file counts as a stopped recording rather than a success.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            presenter.getStateMachine().navigateTo(RecordState.IDLE)
            presenter.getAttachedView()?.onRecordStopped()
            return
        }
        presenter.setVideoItem(videoItem)
        presenter.getAttachedView()?.onRecordSucceed(videoFile.absolutePath)
    }

    override fun onRecordFail(e: Exception) {
        presenter.setRecordTime(0L)
        presenter.getStateMachine().navigateTo(RecordState.IDLE)
        presenter.getAttachedView()?.onRecordStopped()
    }

    override fun onRecordCancel() {
        presenter.setRecordTime(0L)
        presenter.getStateMachine().navigateTo(RecordState.IDLE)
        presenter.getAttachedView()?.onRecordStopped()
    }
}
