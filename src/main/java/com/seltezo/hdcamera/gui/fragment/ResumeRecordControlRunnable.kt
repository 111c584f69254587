/*
 * Re-enables the shared config flag cleared by CountDownListener and stops the record button
 * animation, leaving all other recording state as it is.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.gui.view.RecordControlView

class ResumeRecordControlRunnable(fragment: RecordFragment) : Runnable {
    private val fragment = fragment
    override fun run() {
        AppConfig.instance.config.isEnabled = true
        fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).stopRecordAnim()
    }
}
