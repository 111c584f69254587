/*
 * Asks for confirmation before backing out of a recording, using a half alert dialog whose text
 * and buttons come from string resources.
 */
package com.seltezo.hdcamera.gui.view

import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog

/**
 * recordControlView is public so that BackConfirmClickListener, which receives this instance, can
 * reach the control view once the user confirms. The cancel button goes to
 * BackCancelClickListener.
 */
internal class RecordBackClickListener(val recordControlView: RecordControlView) : View.OnClickListener {

    override fun onClick(v: View) {
        HalfAlertDialog.create(
                recordControlView.context,
                recordControlView.resources.getString(R.string.cax_record_video_back_tip),
                recordControlView.resources.getString(R.string.dialog_btn_cancel),
                recordControlView.resources.getString(R.string.dialog_btn_confirm),
                BackCancelClickListener(),
                BackConfirmClickListener(this)
        ).show()
    }
}
