package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.LogInSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each LogInSuccessEvent on the main thread. */
open class LogInSuccessSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: LogInSuccessEvent?) {
    }
}
