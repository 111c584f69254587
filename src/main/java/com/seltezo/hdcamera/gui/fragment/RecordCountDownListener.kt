/*
 * Drives the capture countdown label: each tick shows countDownTv with the tick text, and
 * finishing hides it, tells the fragment's listener the countdown ended and stops mTouchShooting.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.ICountDownTimer

class RecordCountDownListener internal constructor(private val fragment: RecordFragment) : ICountDownTimer {

    override fun onTick(value: String) {
        fragment.view!!.findViewById<TextView>(R.id.countDownTv).visibility = View.VISIBLE
        fragment.view!!.findViewById<TextView>(R.id.countDownTv).text = value
    }

    override fun onFinish() {
        // INVISIBLE keeps the label's layout space.
        fragment.view!!.findViewById<TextView>(R.id.countDownTv).visibility = View.INVISIBLE
        fragment.mListener?.onCaptureCountDownEnd()
        fragment.mTouchShooting.stop()
    }
}
