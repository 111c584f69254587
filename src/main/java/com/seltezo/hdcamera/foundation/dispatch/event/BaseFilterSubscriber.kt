package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.FilterChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each FilterChangedEvent on the main thread. */
open class BaseFilterSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: FilterChangedEvent?) {
    }
}
