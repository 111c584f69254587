package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.event.CodeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Receives, on the main thread, the CodeEvents the asset copy posts as each step finishes. */
open class CopyAssetToAppSubscriber : EventSubscriberBase() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: CodeEvent?) {
    }
}
