/*
 * Handles taps and selection changes coming from the album grid adapter for AlbumActivity. A tap
 * first calls computeBoundsBackwardAt with the first visible row. It then opens
 * ImageBrowseActivity with the tapped position, the photo path list and thumbViewInfoList in one
 * bundle. A selection change toggles the delete icon, stores the flag on the activity and posts
 * LOAD_IMAGE_COMPLETE to its handler.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.adapter.IAlbumItemClickListener

class AlbumItemClickListener(val activity: AlbumActivity):IAlbumItemClickListener {
    override fun onItemClick(position: Int) {
        if (activity.photoList != null && activity.photoList.size > 0) {
            val recyclerView = activity.findViewById(R.id.albumRecyclerView) as RecyclerView
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            activity.computeBoundsBackwardAt(firstVisibleItem)
            val intent = Intent(activity, ImageBrowseActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("position", position)
            // The cast needs photoList to be an ArrayList at runtime; any other list type throws
            // ClassCastException here.
            bundle.putStringArrayList("imgs", activity.photoList as ArrayList<String>)
            bundle.putParcelableArrayList("imagePaths", activity.thumbViewInfoList)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun canDelete(canDelete: Boolean) {
        (activity.findViewById(R.id.albumDeleteImg) as ImageView).isSelected = canDelete
        activity.canDelete = canDelete
        activity.handle.sendEmptyMessage(activity.LOAD_IMAGE_COMPLETE)
    }
}
