/*
 * Handles a tap on one filter row of PhotoEditFilterAdapter by moving the adapter's selection from
 * the old index to the tapped position.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.foundation.util.StaticConfigs

internal class FilterItemClickListener(private val adapter: PhotoEditFilterAdapter, private val position: Int, private val holder: PhotoEditViewHolder) : View.OnClickListener {


    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Tapping the row that is already selected does nothing, so neither the listener call nor
        // the animation repeats.
        if (adapter.selectedIndex == position) {
            return
        }
        val layoutManager = adapter.recyclerView!!.layoutManager as LinearLayoutManager
        val firstItemIndex = layoutManager.findFirstVisibleItemPosition()
        val lastItemIndex = layoutManager.findLastVisibleItemPosition()
        // If the old selection is scrolled out of view, notifyItemChanged rebinds it. Otherwise
        // its live holder is found by its offset from the first visible child and stored as
        // selectedHolder: with 7 selected and 5 first visible, child 2 is used.
        if (firstItemIndex > adapter.selectedIndex || lastItemIndex < adapter.selectedIndex) {
            adapter.notifyItemChanged(adapter.selectedIndex)
        } else {
            val childView = adapter.recyclerView!!.getChildAt(adapter.selectedIndex - firstItemIndex)
            val holder = adapter.recyclerView!!.getChildViewHolder(childView) as PhotoEditViewHolder
            adapter.selectedHolder = holder
        }
        adapter.selectedIndex = position
        // The listener hears of the change only when auto save is supported, and the animation on
        // the tapped holder runs either way.
        if (StaticConfigs.isSupportAutoSave()) {
            if (adapter.listener != null) {
                adapter.listener!!.onItemClick(adapter.selectedIndex)
            }
        }
        adapter.startAnimation(holder)
    }
}
