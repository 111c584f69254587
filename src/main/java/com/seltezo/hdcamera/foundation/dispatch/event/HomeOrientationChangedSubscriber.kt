package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each HomeOrientationChangedEvent on the main thread. */
open class HomeOrientationChangedSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: HomeOrientationChangedEvent?) {
    }
}
