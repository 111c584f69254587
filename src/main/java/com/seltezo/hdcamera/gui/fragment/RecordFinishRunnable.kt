package com.seltezo.hdcamera.gui.fragment

internal class RecordFinishRunnable(private val listener: RecordWaterMarkListener,
                                    private val path: String) : Runnable {

    /**
     * The dialog closes only with showProgress, and onRecordVideoOver is skipped without mListener.
     */
    override fun run() {
        if (listener.showProgress) {
            listener.recordFragment.hideProgressDialog()
        }

        val recordListener = listener.recordFragment.mListener

        recordListener?.onRecordVideoOver(path, listener.showProgress)
    }
}
