package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.OriginSwitchEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each OriginSwitchEvent on the posting thread. */
open class OriginSwitchSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.POSTING)
    open fun onEventPostingThread(event: OriginSwitchEvent?) {
    }
}
