package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.DebugEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each DebugEvent on the main thread. */
open class DebugSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: DebugEvent?) {
    }
}
