/*
 * Base subscriber handled synchronously on whichever thread posts the event, so slow work here
 * holds up the poster.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PostingEventSubscriber<T extends EventMessage> extends EventSubscriberBase {
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventPostingThread(T e) {
    }
}
