package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.PhotoVideoModeChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each PhotoVideoModeChangedEvent on the main thread. */
open class PhotoVideoModeChangedSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PhotoVideoModeChangedEvent?) {
    }
}
