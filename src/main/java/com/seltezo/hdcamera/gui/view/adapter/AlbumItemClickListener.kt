/*
 * Handles a tap on one album item. In edit mode it toggles the item's entry in the adapter's
 * delete list. An added item gets a cover shrunk to 0.85 and the focus background, and a removed
 * one gets both restored. It then tells the listener whether anything can be deleted. Outside edit
 * mode the tap is forwarded as onItemClick with the stored position.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.view.View
import android.widget.ImageView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R

class AlbumItemClickListener(private val selectMode: AlbumAdapter, private val position: Int,
                             private val viewHolder: AlbumViewHolder): View.OnClickListener{
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this,view)
        if (selectMode.getCurrentMode() == selectMode.getAlbumModeEdit()) {
            // The delete list is checked by the element's equality, so a tap adds an element only
            // when it is absent and removes it otherwise. The position must still index getList()
            // when the tap arrives.
            if (selectMode.getDeleteList().contains(selectMode.getList()[position])) {
                viewHolder.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleX = 1.0f
                viewHolder.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleY = 1.0f
                viewHolder.itemView
                        .background = viewHolder.itemView.resources
                        .getDrawable(R.drawable.cax_album_item_no_focus)
                selectMode.getDeleteList().remove(selectMode.getList()[position])
            } else {
                viewHolder.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleX = 0.85f
                viewHolder.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleY = 0.85f
                viewHolder.itemView
                        .background = viewHolder.itemView.resources
                        .getDrawable(R.drawable.cax_album_item_focus)
                selectMode.getDeleteList().add(selectMode.getList()[position])
            }
            if (selectMode.getDeleteList().isEmpty()) {
                selectMode.getListener()?.canDelete(false)
            } else {
                selectMode.getListener()?.canDelete(true)
            }
        } else {
            selectMode.getListener()?.onItemClick(position)
        }
    }
}
