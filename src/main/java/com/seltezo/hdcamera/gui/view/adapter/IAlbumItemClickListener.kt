package com.seltezo.hdcamera.gui.view.adapter

// Told of taps on the album: an item opened, or whether any item is now marked for deletion
interface IAlbumItemClickListener {
    fun onItemClick(position: Int)
    fun canDelete(canDelete: Boolean)
}
