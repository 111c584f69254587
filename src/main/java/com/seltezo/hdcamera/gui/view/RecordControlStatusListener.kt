/*
 * Forwards each status view callback unchanged to the control view's listenerOf. That listener is
 * read on every call, so one set later still receives callbacks, and while it is null they are
 * dropped.
 */
package com.seltezo.hdcamera.gui.view

import com.seltezo.hdcamera.foundation.gui.view.IRecordStatusViewListener

internal class RecordControlStatusListener(private val recordControlView: RecordControlView) : IRecordStatusViewListener {


    override fun onRecordViewStop() {
        recordControlView.listenerOf?.onRecordStop()
    }

    override fun onRecordViewPrepared() {
        recordControlView.listenerOf?.onRecordPrepared()
    }

    override fun onTakePhoto() {
        recordControlView.listenerOf?.onTakePhoto()
    }

    override fun onRecordComplete() {
        recordControlView.listenerOf?.onRecordComplete()
    }
}
