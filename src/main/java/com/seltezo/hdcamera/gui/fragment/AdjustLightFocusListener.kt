/*
 * Forwards light-adjust view gestures to the record fragment's presenter: slider progress sets
 * exposure compensation and a tap sets the focus point.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.MotionEvent

import com.seltezo.hdcamera.foundation.gui.view.AdjustLightView

class AdjustLightFocusListener(fragment: RecordFragment) : AdjustLightView.FocusListener {
    private val fragment: RecordFragment = fragment

    override fun onFocusHidden() {
    }

    override fun onLightChanged(progress: Float) {
        RecordFragment.getPresenter(fragment).setExposureCompensationLevel(progress)
    }

    /**
     * The width and height passed in are not used; the fragment's display size is sent to the
     * presenter instead.
     */
    override fun onFocusSet(event: MotionEvent, width: Int, height: Int) {
        RecordFragment.getPresenter(fragment).setFocusOnTouch(
            event, fragment.displayWidth,
            fragment.displayHeight
        )
    }
}
