/*
 * Relays watermark processing callbacks to RecordFragment on the UI thread: progress is shown only
 * when showProgress is set, and success stores savePath as recordVideoPath, clears mRecordVideos,
 * then runs RecordFinishRunnable with the processed path.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.media.IProcessVideoListener

class RecordWaterMarkListener internal constructor(internal val recordFragment: RecordFragment,
                                          internal val showProgress: Boolean,
                                          private val savePath: String): IProcessVideoListener {

    override fun onProcessProgress(progress: Int) {
        if (!showProgress) {
            return
        }

        recordFragment.activity!!.runOnUiThread(RecordProgressRunnable(this, progress))
    }

    override fun onProcessSuccess(path: String) {
        recordFragment.recordVideoPath = savePath
        recordFragment.mRecordVideos.clear()
        recordFragment.activity!!.runOnUiThread(RecordFinishRunnable(this, path))
    }
}
