package com.seltezo.hdcamera.foundation.dispatch.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each FaceDataCollectEvent on the main thread. */
open class FaceDataCollectSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: FaceDataCollectEvent?) {
    }
}
