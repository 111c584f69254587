package com.seltezo.hdcamera.foundation.dispatch.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each FaceDetectEvent on the main thread. */
open class FaceDetectSubscrFacediber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: FaceDetectEvent?) {
    }
}
