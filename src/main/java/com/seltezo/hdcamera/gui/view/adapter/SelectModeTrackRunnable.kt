/*
 * Runs ImageUtils2.processImage on the album list entry at position, which must be a String or the
 * cast throws.
 */
package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.foundation.api.util.ImageUtils2

class SelectModeTrackRunnable(private val selectMode: AlbumAdapter, private val position: Int): Runnable{
    override fun run() {
        ImageUtils2.processImage(selectMode.getList()[position] as String)
    }
}
