/*
 * Linear layout manager bound to one RecordFragment, whose record controller it checks on every
 * horizontal scroll query.
 */
package com.seltezo.hdcamera.gui.fragment

import android.content.Context
import com.seltezo.hdcamera.manager.RecyclerViewNoBugLinearLayoutManager

class RecordFragmentLayoutManager(private val fragment: RecordFragment, context: Context?, orientation: Int, reverseLayout: Boolean) :
        RecyclerViewNoBugLinearLayoutManager(context, orientation, reverseLayout) {

    // Horizontal scrolling is blocked while the fragment's controller reports recording
    override fun canScrollHorizontally(): Boolean {
        // super is asked only when not recording, so a vertical orientation still returns false.
        return !fragment.recordController.isRecording() && super.canScrollHorizontally()
    }
}
