/*
 * Handles a click on an effect item. Clicking the focused item passes its position to the owner's
 * listener. Clicking any other item scrolls the owner's RecyclerView horizontally toward it and
 * makes it the focused item.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.foundation.util.SystemUtils

class ScrollToItemListener(val owner: EffectAdapter, val position: Int): View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        if (position == owner.focusIndex) {
            owner.listener?.invoke(position)
            return
        }
        // each item is 60dp wide, so scroll by that much per position step
        var offset = SystemUtils.dpToPx(60.0f) * (position - owner.focusIndex)
        owner.recyclerView?.smoothScrollBy(offset, 0)
        owner.focusIndex = position
    }
}
