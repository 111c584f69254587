package com.seltezo.hdcamera.foundation.dispatch.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each ScreenScaleEvent on the main thread. */
open class ScreenScaleSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: ScreenScaleEvent?) {
    }
}
