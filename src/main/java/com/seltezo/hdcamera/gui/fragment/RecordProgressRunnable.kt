/*
 * Shows the record fragment's progress dialog and sets its watermark progress text to the integer
 * progress.
 */
package com.seltezo.hdcamera.gui.fragment

internal class RecordProgressRunnable(private val listener: RecordWaterMarkListener,
                      private val progress: Int): Runnable {

    override fun run() {
        listener.recordFragment.showProgressDialog()
        listener.recordFragment.updateWatermarkProgress(progress.toString())
    }

}
