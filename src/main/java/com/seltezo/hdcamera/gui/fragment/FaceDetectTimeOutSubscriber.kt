/*
 * Shows or hides the face-detection timeout hint on the record screen. The base subscriber handles
 * each event first. A timed-out event then makes faceDetectTimeOutTv VISIBLE, and an event that
 * has not timed out makes it INVISIBLE.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.gui.event.CXFaceDetectTimeOutSubscriber
import com.seltezo.hdcamera.gui.event.FaceDetectTimeOutEvent

class FaceDetectTimeOutSubscriber internal constructor(private val recordFragment: RecordFragment) : CXFaceDetectTimeOutSubscriber() {

    override fun onEventMainThread(eventMessage: FaceDetectTimeOutEvent?) {
        handleFaceDetectTimeOut(eventMessage as FaceDetectTimeOutEvent?)
    }

    fun handleFaceDetectTimeOut(faceDetectTimeOutEvent: FaceDetectTimeOutEvent?) {
        super.onEventMainThread(faceDetectTimeOutEvent)
        // The view changes only when its state differs, and the method returns right after showing
        // it; null events change nothing.
        if (faceDetectTimeOutEvent != null && faceDetectTimeOutEvent.isTimeOut && recordFragment.requireView().findViewById<TextView>(R.id.faceDetectTimeOutTv).visibility != View.VISIBLE) {
            recordFragment.requireView().findViewById<TextView>(R.id.faceDetectTimeOutTv).visibility = View.VISIBLE
            return
        }
        if (faceDetectTimeOutEvent != null && !faceDetectTimeOutEvent.isTimeOut && recordFragment.requireView().findViewById<TextView>(R.id.faceDetectTimeOutTv).visibility == View.VISIBLE) {
            // INVISIBLE rather than GONE, so the hint keeps its space in the layout.
            recordFragment.requireView().findViewById<TextView>(R.id.faceDetectTimeOutTv).visibility = View.INVISIBLE
        }
    }
}
