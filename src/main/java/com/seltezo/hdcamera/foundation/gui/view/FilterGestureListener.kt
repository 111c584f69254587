/*
 * Turns gestures from the adapter's GestureDetector into listener callbacks: a confirmed single
 * tap calls onItemClick and a double tap calls onItemDoubleClick. If no listener is set, nothing
 * happens.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.view.GestureDetector
import android.view.MotionEvent

class FilterGestureListener : GestureDetector.SimpleOnGestureListener {

    private var adapter:FilterAdapter?=null
    constructor(adapter: FilterAdapter):super(){
        this.adapter=adapter
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        adapter!!.listener?.onItemClick(e!!)
        // Returns the base result, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(e)
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        adapter!!.listener?.onItemDoubleClick(e!!)
        return super.onDoubleTap(e)
    }
}
