/*
 * Base subscriber handled on the Android main thread; events posted from the main thread reach it
 * directly, and others are queued there.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MainEventSubscriber<T extends EventMessage> extends EventSubscriberBase {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(T e){

    }
}
