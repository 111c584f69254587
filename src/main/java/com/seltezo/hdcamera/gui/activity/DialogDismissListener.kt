/*
 * Closes the activity's dialog on click, if one exists.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class DialogDismissListener(private val activity: HomeActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        // The click is passed to `VdsAgent` before the dialog is handled.
        VdsAgent.onClick(this, v)
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
    }
}
