/*
 * Click handler for one list row: it reports the click to the analytics agent, marks the row
 * selected, redraws the list and forwards the position.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ItemClickListener2(private val adapter: BeautyListAdapter, private val position: Int) :
    View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        adapter.selectedPosition = position
        // A full refresh redraws both the previously selected row and the new one.
        adapter.notifyDataSetChanged()
        // Does nothing when no listener is set.
        adapter.itemClickListener?.onItemClick(position)
    }
}
