/*
 * Base subscriber handled off the main thread: EventBus runs it on the posting thread unless the
 * event was posted from the main thread.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BackgroundEventSubscriber<T extends EventMessage> extends EventSubscriberBase {
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(T e) {
    }
}
