/*
 * Forwards click and double-click motion events from the filter adapter to the recycler view's
 * filterListener, doing nothing when that listener is null.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.view.MotionEvent

class FilterItemListener(private val recyclerView: FilterRecyclerView) :
    IFilterAdapterListener {

    override fun onItemClick(event: MotionEvent) {
        recyclerView.let {
            it.filterListener?.onFilterClick(event)
        }
    }

    override fun onItemDoubleClick(event: MotionEvent) {
        recyclerView.let {
            it.filterListener?.onFilterDoubleClick(event)
        }
    }
}
