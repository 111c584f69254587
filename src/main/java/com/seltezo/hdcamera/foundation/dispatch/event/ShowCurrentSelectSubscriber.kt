package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.ShowCurrentSelectEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each ShowCurrentSelectEvent on the main thread. */
open class ShowCurrentSelectSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: ShowCurrentSelectEvent?) {
    }
}
