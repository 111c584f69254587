/*
 * Moves the home filter strip to follow the selected filter. After base handling, it marks the
 * event's index as focused in mHomeFilterAdapter and smooth-scrolls homeFilterRecyclerView so the
 * focused item sits about two items from the start.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.BaseFilterSubscriber
import com.seltezo.hdcamera.event.FilterChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.util.SystemUtils

class FilterChangedSubscriber internal constructor(private val recordFragment: RecordFragment) : BaseFilterSubscriber() {

    override fun onEventMainThread(eventMessage: FilterChangedEvent?) {
        handleFilterChanged(eventMessage as FilterChangedEvent?)
    }

    fun handleFilterChanged(filterChangedEvent: FilterChangedEvent?) {
        super.onEventMainThread(filterChangedEvent)
        if (filterChangedEvent != null) {
            recordFragment.mHomeFilterAdapter!!.changeFocusIndex(filterChangedEvent.index)
            // Each item is taken as 75 dp and the result is clamped at zero: index 5 gives 3 ×
            // dpToPx(75), and indexes 0 to 2 give 0.
            val offset = Math.max(0, (filterChangedEvent.index - 2) * SystemUtils.dpToPx(75f))
            // Scrolling by the difference from the fragment's scrollOffset moves the list to that
            // absolute offset.
            recordFragment.requireView().findViewById<View>(R.id.filterContainer).findViewById<RecyclerView>(R.id.homeFilterRecyclerView).smoothScrollBy(offset - recordFragment.scrollOffset, 0)

        }
    }
}
