package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.LookupIntensityEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each LookupIntensityEvent on the posting thread. */
open class LookupIntensitySubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.POSTING)
    open fun onEventPostingThread(event: LookupIntensityEvent?) {
    }
}
