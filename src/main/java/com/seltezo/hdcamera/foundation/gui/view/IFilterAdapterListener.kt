package com.seltezo.hdcamera.foundation.gui.view

import android.view.MotionEvent

/** What FilterAdapter reports from a page: a confirmed single tap or a double tap. */
interface IFilterAdapterListener {
    fun onItemClick(event: MotionEvent)

    fun onItemDoubleClick(event: MotionEvent)
}
