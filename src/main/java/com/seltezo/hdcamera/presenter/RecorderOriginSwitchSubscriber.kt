/*
 * Passes origin-switch events to the presenter's recorder, which turns origin mode on or off from
 * the event's flag.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.dispatch.event.OriginSwitchSubscriber
import com.seltezo.hdcamera.event.OriginSwitchEvent

class RecorderOriginSwitchSubscriber(private val presenter: RecorderPresenter) : OriginSwitchSubscriber() {

    override fun onEventPostingThread(event: OriginSwitchEvent?) {
        super.onEventPostingThread(event)
        // After the base handler runs, null events and a missing recorder are ignored.
        if (event != null) {
            presenter.mRecorder?.run{
                this.setOriginEnabled(event.isOrigin())
            }
        }
    }

}
