package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.PhotoVideoModeChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives, on the main thread, whether the chosen effect allows video. */
open class BaseFilterControlSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PhotoVideoModeChangedEvent?) {
    }
}
