/*
 * Drives the record countdown: each tick shows the remaining value in the countdown text, and at
 * the end the text is hidden, the fragment's listener is told and recording starts on the preview
 * texture.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.ICountDownTimer

class CountDownListener(private val fragment: RecordFragment) : ICountDownTimer {
    override fun onTick(value: String) {
        fragment.requireView().findViewById<TextView>(R.id.countDownTv)
                .setVisibility(View.VISIBLE)
        fragment.requireView().findViewById<TextView>(R.id.countDownTv).setText(value)
    }

    override fun onFinish() {
        fragment.requireView().findViewById<TextView>(R.id.countDownTv).setVisibility(View.INVISIBLE)
        // The shared config flag is cleared here and set back to true by RecordFailedRunnable and
        // ResumeRecordControlRunnable.
        AppConfig.instance.config.isEnabled = false
        if (fragment.mListener != null) {
            fragment.mListener!!.onRecordCountDownEnd()
        }
        fragment.recorderPresenter.startRecord(
                fragment.cameraPreview.textureView!!)
    }
}
