package com.seltezo.hdcamera.gui.activity

import android.view.View
import android.widget.ImageView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R

/**
 * Dismisses the remove dialog, deletes the selected files, reloads photoList and leaves edit
 * mode with the delete icon deselected.
 */
internal class AlbumDeleteConfirmListener(private val activity: AlbumActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        val album_removeDialog = activity.dialog
        // A null dialog throws here, before any state is reset.
        album_removeDialog!!.dismiss()
        activity.deletePhotos()
        activity.adapter?.setData(activity.photoList)
        activity.changeToNormalModel()

        val deleteImg = activity.findViewById<ImageView>(R.id.albumDeleteImg)
        deleteImg.isSelected = false
    }
}
