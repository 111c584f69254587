package com.seltezo.hdcamera.gui.fragment

import android.view.MotionEvent
import android.view.View
import com.seltezo.hdcamera.event.PressStateEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

/**
 * Posts a pressed event on down and a released event on up or cancel; other actions post
 * nothing. Returns true so the view keeps getting the gesture.
 */
object PressTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            EventPoster.postEvent(PressStateEvent(true))
        } else if (event != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            EventPoster.postEvent(PressStateEvent(false))
        }
        return true
    }
}
