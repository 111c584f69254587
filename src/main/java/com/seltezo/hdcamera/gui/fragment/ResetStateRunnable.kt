/*
 * Hides the top, filter, bottom and style sections of the record fragment, then resets the record
 * control view's state.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.RecordControlView

class ResetStateRunnable(private val fragment: RecordFragment) : Runnable {
    override fun run() {
        fragment.setTopControlsVisible(false)
        fragment.setFilterVisible(false)
        fragment.setBottomVisible(false)
        fragment.setStyleVisible(false)
        fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).resetState()
    }
}
