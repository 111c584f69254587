/*
 * Handles a click on the record control: disables the top controls, shows the filter, mode switch
 * and record control, then tells the listener a record click happened.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class RecordControlClickListener(fragment: RecordFragment) : View.OnClickListener {
    private val fragment: RecordFragment = fragment

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        fragment!!.setTopControlsEnabled(false)
        fragment.setFilterVisible(true)
        fragment.setModeSwitchVisible(true)
        fragment.setRecordControlVisible(true)
        // The view changes happen even when no listener is set.
        val listener = RecordFragment.getListener(fragment)
        if (listener != null) {
            listener.onRecordClick()
        }
    }
}
