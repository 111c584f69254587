package com.seltezo.hdcamera.gui.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventSubscriberBase
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Receives face detection time-outs on the main thread
open class CXFaceDetectTimeOutSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(eventMessage: FaceDetectTimeOutEvent?) {
    }
}
