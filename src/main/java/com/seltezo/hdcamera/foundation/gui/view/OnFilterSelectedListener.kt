package com.seltezo.hdcamera.foundation.gui.view

import android.view.MotionEvent

/** What FilterRecyclerView tells its owner: taps on the preview, the drag towards a filter, the filter chosen. */
interface OnFilterSelectedListener {
    fun onFilterClick(motionEvent: MotionEvent)

    fun onFilterDoubleClick(event: MotionEvent)

    fun onFilterScrolled(index: Int, filterName: String, positionReal: Float)

    fun onFilterSelected(index: Int, name: String)
}
