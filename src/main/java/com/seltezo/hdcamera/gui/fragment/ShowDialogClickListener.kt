/*
 * On click, reports the event to the analytics agent and then shows the fragment's edit dialog,
 * but only if one exists.
 */
package com.seltezo.hdcamera.gui.fragment

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class ShowDialogClickListener(private val fragment: UserEditFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val editDialog = fragment.mEditDialog
        if (editDialog != null) {
            // Instances of Dialog are shown through the agent's showDialog, and any other dialog
            // type through its own show.
            if (editDialog !is Dialog) {
                editDialog.show()
            } else {
                VdsAgent.showDialog(editDialog)
            }
        }
    }
}
