/*
 * Keeps the album shortcut in step with an updated image list. A non-empty list shows the
 * thumbnail card with the list's first entry and records that path in RecordFragment.mThumbUrl. A
 * null event or an empty list hides the card, shows the plain album icon and clears mThumbUrl.
 * AlbumThumbnailSubscriber uses the same views and mThumbUrl, so whichever event arrives last
 * decides the thumbnail.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.ImageListUpdateEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils

class DeletePreviewPhotoSubscriber internal constructor(private val recordFragment: RecordFragment) : MainEventSubscriber<ImageListUpdateEvent>() {

    override fun onEventMainThread(eventMessage: ImageListUpdateEvent?) {
        handleDeletePreviewPhoto(eventMessage as ImageListUpdateEvent?)
    }

    fun handleDeletePreviewPhoto(imageListUpdateEvent: ImageListUpdateEvent?) {
        // list!! means a non-null event must carry a list; a list of size 0 goes to the else
        // branch.
        if (imageListUpdateEvent != null && imageListUpdateEvent.list!!.size > 0) {
            if (recordFragment.requireView().findViewById<CardView>(R.id.cardView).visibility == View.GONE) {
                recordFragment.requireView().findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
                recordFragment.requireView().findViewById<ImageView>(R.id.iv_top_album_img).visibility = View.GONE

            }
            // Entry 0 becomes the thumbnail, so a list [a, b] shows a.
            RecordFragment.mThumbUrl = imageListUpdateEvent.list!!.get(0)
            ImageLoader.display(recordFragment.context!!, RecordFragment.mThumbUrl!!, recordFragment.requireView().findViewById<ImageView>(R.id.iv_top_album_iv_thumbnail),
                    SystemUtils.dpToPx(2f))
        } else {
            // A null event also lands here, so it resets the shortcut exactly as an empty list
            // does.
            recordFragment.requireView().findViewById<CardView>(R.id.cardView).visibility = View.GONE
            recordFragment.requireView().findViewById<ImageView>(R.id.iv_top_album_img).visibility = View.VISIBLE
            RecordFragment.mThumbUrl = null
        }

    }
}
