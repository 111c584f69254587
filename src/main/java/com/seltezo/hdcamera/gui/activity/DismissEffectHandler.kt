/*
 * Reacts to a `DismissEffectEvent` on the main thread by closing the effect panel.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.dispatch.event.DismissEffectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.DismissEffectSubscriber

internal class DismissEffectHandler(private val activity: HomeActivity) : DismissEffectSubscriber() {

    override fun onEventMainThread(event: DismissEffectEvent?) {
        super.onEventMainThread(event)
        // The panel is dismissed only when it exists and is currently showing, so repeated events
        // do nothing.
        if (activity.effectFragment != null && activity.effectFragment!!.isShowing) {
            activity.effectFragment!!.dismiss()
        }
    }
}
