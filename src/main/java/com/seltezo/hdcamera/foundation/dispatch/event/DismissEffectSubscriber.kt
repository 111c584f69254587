package com.seltezo.hdcamera.foundation.dispatch.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each DismissEffectEvent on the main thread. */
open class DismissEffectSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: DismissEffectEvent?) {
    }
}
