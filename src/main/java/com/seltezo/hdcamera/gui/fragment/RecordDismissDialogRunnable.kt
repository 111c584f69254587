/*
 * Dismisses the fragment's progress dialog only when it exists and is showing, then calls
 * resetProgressDialog.
 */
package com.seltezo.hdcamera.gui.fragment

internal class RecordDismissDialogRunnable(private val fragment: RecordFragment) : Runnable {

    override fun run() {
        if (fragment.mProgressDialog != null && fragment.mProgressDialog!!.isShowing) {
            fragment.mProgressDialog!!.dismiss()
            fragment.resetProgressDialog()
        }
    }
}
