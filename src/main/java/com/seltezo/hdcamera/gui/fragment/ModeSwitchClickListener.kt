/*
 * Handles a click on the mode switch by moving the fragment into the touch-shooting layout, hiding
 * the record, filter and mode controls and disabling the top controls, then reporting the
 * adapter's selected mode.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ModeSwitchClickListener(fragment: RecordFragment) : View.OnClickListener {
    private val fragment: RecordFragment = fragment

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        fragment!!.setTouchShootingVisible(true)
        fragment.setRecordControlVisible(false)
        fragment.setTopControlsEnabled(false)
        fragment.setFilterVisible(false)
        fragment.setModeSwitchVisible(false)
        val listener = RecordFragment.getListener(fragment)
        // Without a listener the layout still changes but no mode is reported; with one, the
        // select adapter must be set or the call throws.
        if (listener != null) {
            listener.onModeSelected(RecordFragment.getSelectAdapter(fragment)!!.selectMode)
        }
    }
}
