/*
 * Opens a half-height alert asking whether to save the beauty style, with SaveCancelClickListener
 * on cancel and a SaveConfirmClickListener on confirm. The confirm listener reaches the fragment
 * through this class's public fragment property.
 */
package com.seltezo.hdcamera.gui.fragment

import android.app.Dialog
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog

internal class SaveTipClickListener(val fragment: BeautyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val dialog = HalfAlertDialog.create(fragment.context!!,
                fragment.resources.getString(R.string.cax_beauty_save_tip1), fragment.resources.getString(R.string.dialog_btn_cancel),
                fragment.resources.getString(R.string.cax_beauty_save_positive), SaveCancelClickListener, SaveConfirmClickListener(this))
        // Touches outside the dialog leave it open, so the prompt needs an explicit answer.
        dialog.setCanceledOnTouchOutside(false)
        if (dialog !is Dialog) {
            dialog.show()
        } else {
            VdsAgent.showDialog(dialog)
        }
    }
}
