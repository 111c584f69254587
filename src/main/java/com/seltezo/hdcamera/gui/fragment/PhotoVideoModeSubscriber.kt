/*
 * Passes each non-null photo/video mode change event on to the effect fragment's updateMode, after
 * the base subscriber has handled it.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.dispatch.event.PhotoVideoModeChangedSubscriber
import com.seltezo.hdcamera.event.PhotoVideoModeChangedEvent

internal class PhotoVideoModeSubscriber(private val fragment: EffectFragment) : PhotoVideoModeChangedSubscriber() {
    override fun onEventMainThread(event: PhotoVideoModeChangedEvent?) {
        super.onEventMainThread(event)
        if (event != null) {
            val mode = event.mode
            fragment.updateMode(mode)
        }
    }
}
