/*
 * Keeps the record screen's album shortcut showing the newest image. An ImagePathEvent delivered
 * on the main thread goes to handleAlbumThumbnail, which stores its url in the shared
 * RecordFragment.mThumbUrl, shows the thumbnail card in place of the plain album icon, and loads
 * the image into it.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.ImagePathEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils

class AlbumThumbnailSubscriber internal constructor(private val recordFragment: RecordFragment) : MainEventSubscriber<ImagePathEvent>() {

    override fun onEventMainThread(eventMessage: ImagePathEvent?) {
        handleAlbumThumbnail(eventMessage as ImagePathEvent?)
    }

    fun handleAlbumThumbnail(imagePathEvent: ImagePathEvent?) {
        // A null event or an empty url leaves both the stored url and the views untouched.
        if (imagePathEvent == null || TextUtils.isEmpty(imagePathEvent.url)) {
            return
        }
        RecordFragment.mThumbUrl = imagePathEvent.url
        // The card and icon are swapped only when the card is GONE, so later events just reload
        // the image.
        if (recordFragment.requireView().findViewById<CardView>(R.id.cardView).visibility == View.GONE) {
            recordFragment.requireView().findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
            recordFragment.requireView().findViewById<ImageView>(R.id.iv_top_album_img).visibility = View.GONE
        }
        // The fragment must be attached, because context!! and requireView throw otherwise; the
        // image gets a 2 dp value converted through dpToPx.
        ImageLoader.display(recordFragment.context!!, imagePathEvent.url, recordFragment.requireView().findViewById<ImageView>(R.id.iv_top_album_iv_thumbnail),                                                       SystemUtils.dpToPx(2f))
    }

}
