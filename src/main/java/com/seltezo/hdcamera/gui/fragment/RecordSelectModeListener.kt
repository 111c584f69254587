/*
 * Applies a mode change from the select adapter: it saves the mode in AppConfig, posts
 * PhotoVideoModeChangedEvent2, updates the adapter's selectMode and switches RecordControlView to
 * photo or video mode.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.event.PhotoVideoModeChangedEvent2
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.gui.view.RecordControlView
import com.seltezo.hdcamera.gui.view.adapter.SelectAdapter
import com.seltezo.hdcamera.gui.view.adapter.ISelectAdapterListener

class RecordSelectModeListener internal constructor(private val fragment: RecordFragment) : ISelectAdapterListener{

    override fun onSelectModeChanged(selectMode: Int) {
        // While touch shooting is processing, the change is ignored, so neither config nor UI
        // changes.
        if (fragment.mTouchShooting.isProcessing()) {
            return
        }

        AppConfig.getInstance().setSelectMode(selectMode)
        EventPoster.postEvent(PhotoVideoModeChangedEvent2(selectMode))
        fragment.mSelectAdapter?.selectMode = selectMode

        // Any other mode is still saved and posted but leaves the control view unchanged.
        if (selectMode == SelectAdapter.SelectMode.modeTakePhoto) {
            fragment.view!!.findViewById<RecordControlView>(R.id.recordControlView).showPhotoMode()
        } else if (selectMode == SelectAdapter.SelectMode.modeRecordVideo) {
            fragment.view!!.findViewById<RecordControlView>(R.id.recordControlView).showVideoMode()
        }
    }
}
