/*
 * Binds a RecyclerView row's album cover by loading the image at a path into the row's cover view
 * with rounded corners.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils

class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    /**
     * Takes the radius in dp and converts it to pixels before loading.
     */
    fun setImagePath(path: String, radius: Float) {
        ImageLoader.display(itemView.context, path, itemView.findViewById(R.id.albumCoverImg) as ImageView, SystemUtils.dpToPx(radius))
    }
}
