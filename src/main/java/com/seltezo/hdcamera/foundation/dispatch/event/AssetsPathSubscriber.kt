package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.AssetsPathEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each AssetsPathEvent on the main thread. */
open class AssetsPathSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: AssetsPathEvent?) {
    }
}
