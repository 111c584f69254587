package com.seltezo.hdcamera.eventcenter.eventsubscriber

import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventSubscriberBase
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each HomeOrientationChangedEvent on the main thread. */
open class HomeOrientationChangedSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: HomeOrientationChangedEvent?) {
    }
}
