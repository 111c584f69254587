/*
 * Handles messages posted to the album activity's handler by matching msg.what against the
 * activity's message codes. When a scan finishes, it leaves edit mode and reloads the adapter.
 * When the selection changes, it updates the title with the number of files marked for deletion.
 * When an item is clicked in edit mode, it reloads the adapter, deselects the delete icon and
 * leaves edit mode.
 */
package com.seltezo.hdcamera.gui.activity

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R

internal class AlbumMessageHandler(private val activity: AlbumActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {

        if (msg.what == activity.loadVideoTimeComplete) {

            activity.changeToNormalModel()
            activity.adapter?.setData(activity.photoList)

        } else if (msg.what == activity.loadImageComplete) {

            val adapter = activity.adapter
            // Unlike the other branches, this one asserts that the adapter is non-null, so this
            // message must arrive only after the adapter is set.
            val count = adapter!!.getDeleteList().size
            if (count == 0) {

                val albumTitle = activity.findViewById<TextView>(R.id.albumTitleTv)
                albumTitle.text = activity.resources.getString(R.string.cax_camera_album_choose_photo)
            } else {
                val albumTitle = activity.findViewById<TextView>(R.id.albumTitleTv)
                val tmp = activity.resources.getString(R.string.cax_camera_album_have_choose)
                albumTitle.text = String.format(tmp, count)
            }
        } else if (msg.what == activity.deletePhoto) {

        } else if (msg.what == activity.editClickItem) {

            activity.adapter?.setData(activity.photoList)
            val delIv = activity.findViewById<ImageView>(R.id.albumDeleteImg)
            delIv.isSelected = false
            activity.changeToNormalModel()
        }

        // Returning true marks every message as handled, including unknown codes and the empty
        // deletePhoto branch.
        return true
    }
}
