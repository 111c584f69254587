/*
 * On click, tells the control view's listener to remove its last item, then removes the last entry
 * from the record status view. The view is updated even when there is no listener.
 */
package com.seltezo.hdcamera.gui.view

import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.RecordStatusView

internal class StartRecordClickListener(private val recordControlView: RecordControlView) : View.OnClickListener {

    override fun onClick(v: View) {
        val recordControlListener = recordControlView.listenerOf

        recordControlListener?.onRemoveLast()

        recordControlView.findViewById<RecordStatusView>(R.id.recordStatusView).removeLast()
    }
}
