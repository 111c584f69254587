package com.seltezo.hdcamera.foundation.gui.view

import android.view.MotionEvent
import android.view.View

/** Feeds a page's touches to the adapter's gesture detector; the list still takes over a drag. */
class FilterItemTouchListener(private val adapter: FilterAdapter) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        adapter.gestureDetector.onTouchEvent(event)
        return true
    }
}
