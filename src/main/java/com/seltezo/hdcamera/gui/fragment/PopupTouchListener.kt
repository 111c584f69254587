package com.seltezo.hdcamera.gui.fragment

import android.view.MotionEvent
import android.view.View

// A touch on the photo picks the face under it
internal class PopupTouchListener(private val fragment: PhotoEditFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            fragment.selectFace(event.x, event.y)
        }
        return true
    }
}
