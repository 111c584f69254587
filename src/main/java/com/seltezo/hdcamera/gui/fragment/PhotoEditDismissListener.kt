/*
 * When the edit dialog is dismissed, clears the fragment's showing and popup flags, then notifies
 * the listener.
 */
package com.seltezo.hdcamera.gui.fragment

import android.content.DialogInterface

internal class PhotoEditDismissListener(private val fragment: PhotoEditFragment?) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        fragment!!.isShowing = false
        fragment.isPopupShowing = false
        fragment.mListener?.dismiss()
    }
}
