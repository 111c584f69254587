package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.UserIconSelectEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each UserIconSelectEvent on the main thread. */
open class UserIconSelectSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: UserIconSelectEvent?) {
    }
}
