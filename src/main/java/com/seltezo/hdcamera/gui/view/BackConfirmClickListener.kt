/*
 * After the user confirms leaving a recording, clears the status view with removeAll, marks the
 * control as not recording, and then tells the listener the recording was canceled.
 */
package com.seltezo.hdcamera.gui.view

import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.RecordStatusView

internal class BackConfirmClickListener(private val parent: RecordBackClickListener) : View.OnClickListener {

    override fun onClick(v: View) {
        parent.recordControlView.findViewById<RecordStatusView>(R.id.recordStatusView).removeAll()
        RecordControlView.setRecordingState(parent.recordControlView, false)
        parent.recordControlView.listenerOf?.onRecordCanceled()
    }
}
