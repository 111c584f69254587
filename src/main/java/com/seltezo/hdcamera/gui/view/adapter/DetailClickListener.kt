/*
 * Click handler tied to one detail item and its position: it reports the click to the analytics
 * agent, then asks the adapter to apply that item's makeup.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class DetailClickListener(
    private val adapter: BeautyDetailAdapter,
    private val item: BeautyDetailBean,
    private val position: Int
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Passes the current bean's id, or null when there is none, along with this item's
        // valueType and position.
        adapter.applyMakeup(item.valueType, adapter.getCurrentBean()?.id, position, 0f, true)
    }

}
