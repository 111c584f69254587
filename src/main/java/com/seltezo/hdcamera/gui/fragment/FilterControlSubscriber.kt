/*
 * Locks or unlocks the filter list when the photo/video mode changes. After base handling, mode
 * false resets filterRecyclerView, sets the fragment's filterIndex back to 0 and freezes its
 * layout; mode true unfreezes it.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.PhotoVideoModeChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.BaseFilterControlSubscriber
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.gui.view.FilterRecyclerView

class FilterControlSubscriber internal constructor(private val recordFragment: RecordFragment) : BaseFilterControlSubscriber() {

    override fun onEventMainThread(eventMessage: PhotoVideoModeChangedEvent?) {
        handleFilterControl(eventMessage as PhotoVideoModeChangedEvent?)
    }

    fun handleFilterControl(photoVideoModeChangedEvent: PhotoVideoModeChangedEvent?) {
        super.onEventMainThread(photoVideoModeChangedEvent)

        photoVideoModeChangedEvent?.let {
            if (!it.mode) {
                // The reset and index 0 come before freezing, so the list stays frozen on the
                // first filter.
                recordFragment.requireView().findViewById<FilterRecyclerView>(R.id.filterRecyclerView).reset()
                recordFragment.filterIndex = 0
                recordFragment.requireView().findViewById<FilterRecyclerView>(R.id.filterRecyclerView).isLayoutFrozen = true
            } else if (it.mode) {
                // Unfreezing does not touch filterIndex, so the list resumes from index 0.
                recordFragment.requireView().findViewById<FilterRecyclerView>(R.id.filterRecyclerView).isLayoutFrozen = false
            }
        }

    }


}
