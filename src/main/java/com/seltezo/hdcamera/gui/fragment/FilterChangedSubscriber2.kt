/*
 * Handles filter-changed events on the main thread. When the style tab is selected, it focuses the
 * chosen item, shows the slider, scrolls the list toward it and records the index as the selected
 * face id. A null event, or an event while another tab is selected, does nothing beyond the base
 * handler.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.BaseFilterSubscriber
import com.seltezo.hdcamera.event.FilterChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.util.SystemUtils

class FilterChangedSubscriber2(private val fragment: BeautyFragment) : BaseFilterSubscriber() {

    override fun onEventMainThread(event: FilterChangedEvent?) {
        handleFilterChanged(event as FilterChangedEvent?)
    }

    fun handleFilterChanged(event: FilterChangedEvent?) {
        super.onEventMainThread(event)
        if (event != null) {
            if (fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).getSelectedTabPosition() == fragment.TAB_STYLE) {
                fragment.mAdapter!!.changeFocusIndex(event.index)
                fragment.showSeekBar(true, null)
                // Scroll so that the selected item ends up two 75dp slots from the start
                val offset = Math.max(0, (event.index - 2) * SystemUtils.dpToPx(75f))
                // Subtracting the current scroll distance moves the list only by what remains.
                // Indexes 0 and 1 target offset 0.
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollBy(offset - fragment.getScollYDistance(), 0)
                // The index string becomes the face id that keys saved strengths in
                // BeautySeekBarListener.
                fragment.mSelectFaceId = event.index.toString()
            }
        }
    }

}
