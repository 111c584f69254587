/*
 * Registers and unregisters the subscriber with the default EventBus. Each call checks
 * isRegistered first, so a repeated register or unregister does nothing instead of reaching
 * EventBus a second time.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

import org.greenrobot.eventbus.EventBus;

public abstract class EventSubscriberBase {
    public void register() {
        if (!isRegistered()) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean isRegistered() {
        return EventBus.getDefault().isRegistered(this);
    }

    public void unregister() {
        if (isRegistered()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
