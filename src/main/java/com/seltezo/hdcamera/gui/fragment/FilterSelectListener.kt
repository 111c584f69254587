/*
 * Turns gestures on the filter preview into camera actions: a double tap switches camera, a tap
 * either starts the touch-shoot permission chain or shows the focus ring, and a selection sets the
 * presenter's filter and posts a change event.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.MotionEvent

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.FilterChangedEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.gui.view.AdjustLightView
import com.seltezo.hdcamera.foundation.gui.view.OnFilterSelectedListener
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.filter.preview.FilterManager
import kotlin.math.max

class FilterSelectListener(fragment: RecordFragment) : OnFilterSelectedListener {
    val fragment: RecordFragment = fragment

    override fun onFilterDoubleClick(event: MotionEvent) {
        RecordFragment.getPresenter(fragment).switchCamera()
    }

    override fun onFilterClick(motionEvent: MotionEvent) {
        // With touch shooting on, a tap only goes to the camera permission request and never shows
        // focus, even when touch is locked.
        val bool = AppPreferences.getBoolean("SETTING_TOUCH_SHOOTING", false)
        if (bool) {
            PermissionType.CAMERA.setListener(TouchShootPermissionCallback(this)).addFragment(fragment)

            return
        }
        if (fragment.isTouchLocked()) {
            return
        }
        // Focus is shown when no listener is set or when the listener can record.
        if (RecordFragment.getListener(fragment) == null || RecordFragment.getListener(fragment)!!.canRecord()) {
            (fragment.findCachedViewById(R.id.adjustLightView) as AdjustLightView).showFocusAt(motionEvent)
        }
    }

    override fun onFilterScrolled(index : Int,  filterName : String, positionReal: Float) {

    }

    override fun onFilterSelected(index: Int, name: String) {
        // The index wraps over the generated filter count, e.g. 13 with 12 filters gives 1; max
        // with 1 keeps an empty list from dividing by zero, giving 0.
        RecordFragment.getPresenter(fragment)
            .setFilterIndex(index % max(FilterManager.instance.getGenerateFilters(SystemUtils.getAppContext())!!
                .size, 1), 0f
            )
        // The event carries the same wrapped index, computed again from the filter list.
        EventPoster.postEvent(FilterChangedEvent(index % max(FilterManager.instance.getGenerateFilters(SystemUtils.getAppContext())!!
            .size, 1)))
    }
}
