/*
 * Turns a tap into a PresenterClickEvent that carries the entity's action and posts it through
 * EventPoster, so subscribers handle it rather than the view.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.event.PresenterClickEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

internal class PresenterClickListener(private val presenter: ActionEntity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        EventPoster.postEvent(PresenterClickEvent(presenter.action))
    }
}
