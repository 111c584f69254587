/*
 * Forwards each camera adjust dialog event to the HomeActivity's record fragment, which is looked
 * up again on every call; if that lookup gives null, the event is dropped.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.gui.fragment.ICameraAdjustListener

/**
 * Passes camera adjust dialog events on to the record fragment.
 */

internal class HomeCameraAdjustListener(private val activity:HomeActivity):ICameraAdjustListener{
    override fun close() {
        getRecordFragment(activity)?.closeCameraAdjust()
    }

    override fun onWaitTimeChanged(type: Int) {
        getRecordFragment(activity)?.changeWaitTime(type)
    }

    override fun onScaleChanged(type: Int) {
        getRecordFragment(activity)?.changeScale(type)
    }


}
