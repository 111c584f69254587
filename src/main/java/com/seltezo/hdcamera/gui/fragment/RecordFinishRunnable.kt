package com.seltezo.hdcamera.gui.fragment

internal class RecordFinishRunnable(private val listener: RecordWaterMarkListener,
                                    private val path: String) : Runnable {

    /**
     * The dialog reopens only with showProgress, and onRecordSaved is skipped without mListener.
     */
    override fun run() {
        if (listener.showProgress) {
            listener.recordFragment.showProgressDialog()
        }

        val recordListener = listener.recordFragment.mListener

        recordListener?.onRecordVideoOver(path, listener.showProgress)
    }
}
