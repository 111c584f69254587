/*
 * Reports the click to the GrowingIO agent, then dismisses the browse activity's dialog, which
 * must already be set.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class DialogDismissListener2(private val activity: ImageBrowseActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        activity.dialog!!.dismiss()
    }
}
