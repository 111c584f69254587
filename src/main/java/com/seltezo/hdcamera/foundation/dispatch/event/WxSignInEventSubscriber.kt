package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.AuthEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives each WeChat sign-in result (AuthEvent) on the main thread. */
open class WxSignInEventSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: AuthEvent?) {
    }
}
