/*
 * Restores the UI after a failed recording: it re-enables the shared config flag, clears the
 * recording state, stops and resets the record button and shows a short failure toast. When no
 * clip has been recorded yet, the record controls, top container, bottom controls and top controls
 * are shown again as well.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.gui.view.RecordControlView

class RecordFailedRunnable(private val fragment: RecordFragment) :
    Runnable {

    override fun run() {
        // Undoes the false that CountDownListener set before recording started.
        AppConfig.instance.config.isEnabled = true
        fragment.setRecording(false)
        fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).stopRecordAnim()
        fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).resetRecordButton()
        Toaster.showShort(fragment.resources.getString(R.string.cax_record_failed))
        // nothing recorded yet: bring the controls back
        if (fragment.mRecordVideos.isEmpty()) {
            fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).showControls()
            fragment.requireView().findViewById<RelativeLayout>(R.id.fl_topContainner).visibility = View.VISIBLE
            fragment.requireView().findViewById<FrameLayout>(R.id.bottomControlLayout).visibility = View.VISIBLE
            fragment.setTopControlsVisible(true)
        }
    }

}
