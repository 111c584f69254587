/*
 * Base subscriber whose EventBus handler runs on a pooled thread, never the posting thread;
 * subclasses override onEventAsyncThread.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AsyncEventSubscriber<T extends EventMessage> extends EventSubscriberBase {
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsyncThread(T e) {
    }
}
