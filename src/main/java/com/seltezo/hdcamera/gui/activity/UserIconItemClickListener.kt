package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.event.UserIconSelectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.gui.view.adapter.IAlbumItemClickListener

// In login mode a tapped photo is the new avatar: its path goes to the login screen and the album closes
class UserIconItemClickListener(private val activity: AlbumActivity) : IAlbumItemClickListener {
    override fun onItemClick(position: Int) {
        EventPoster.postEvent(UserIconSelectEvent(activity.photoList[position]))
        activity.finish()
    }

    override fun canDelete(canDelete: Boolean) {
    }
}
