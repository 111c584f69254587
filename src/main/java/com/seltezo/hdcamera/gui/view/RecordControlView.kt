package com.seltezo.hdcamera.gui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.RecordStatusView

// The shutter area: the record status ring with its back and remove-last buttons
class RecordControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // What the owner of the control is told
    interface OnRecordControlListener {
        fun onRecordStop()
        fun onRecordPrepared()
        fun onTakePhoto()
        fun onRecordCanceled()
        fun onRemoveLast()
        fun onRecordComplete() = onRecordStop()
    }

    var listenerOf: OnRecordControlListener? = null
        private set
    private var recording = false
    private val statusView: RecordStatusView
    private val backView: View
    private val removeLastView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_control, this, true)
        statusView = findViewById(R.id.recordStatusView)
        backView = findViewById(R.id.recordBackImg)
        removeLastView = findViewById(R.id.recordRemoveLastImg)
        statusView.mListener = RecordControlStatusListener(this)
        backView.setOnClickListener(RecordBackClickListener(this))
        removeLastView.setOnClickListener(StartRecordClickListener(this))
        showControls()
    }

    fun setListener(listener: OnRecordControlListener?) {
        listenerOf = listener
    }

    fun showPhotoMode() = statusView.setPhotoMode(true)

    fun showVideoMode() = statusView.setPhotoMode(false)

    fun startRecordAnim() {
        setRecordingState(this, true)
        statusView.startRecord()
    }

    fun stopRecordAnim() {
        statusView.stopRecord()
        showControls()
    }

    fun resetRecordButton() = setRecordingState(this, false)

    fun showControls() {
        val visible = if (!recording && statusView.mCacheList.isNotEmpty()) View.VISIBLE else View.GONE
        backView.visibility = visible
        removeLastView.visibility = visible
    }

    fun resetState() {
        setRecordingState(this, false)
        showControls()
    }

    fun reset() {
        statusView.removeAll()
        resetState()
    }

    companion object {
        @JvmStatic
        fun setRecordingState(view: RecordControlView, recording: Boolean) {
            view.recording = recording
            view.showControls()
        }
    }
}
