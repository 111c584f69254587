/*
 * When run, releases the presenter's recorder, and does nothing if there is no recorder.
 */
package com.seltezo.hdcamera.presenter

class RecorderRunnable(private val presenter: RecorderPresenter): Runnable {

    override fun run() {
        presenter.mRecorder?.release()
    }
}
