package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.ResumePreviewEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each ResumePreviewEvent on the main thread. */
open class ResumePreviewSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: ResumePreviewEvent?) {
    }
}
