/*
 * Deletes each listed file that still exists, first sending a media-scanner broadcast for it and
 * then removing its path from the activity's photoList. Afterwards it posts an update event
 * carrying that list and sends the activity's handler a message whose what is editClickItem.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import android.net.Uri
import android.os.Message
import com.seltezo.hdcamera.event.ImageListUpdateEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import java.io.File

internal class DeleteFilesRunnable(private val albumActivity: AlbumActivity, private val fileList: List<String>) : Runnable {

    override fun run() {

        for (path in fileList) {
            val file = File(path)
            // Paths with no file on disk are skipped, so they stay in photoList.
            if (file.exists()) {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                albumActivity.sendBroadcast(intent)

                file.delete()
                albumActivity.photoList.indexOf(path)
                albumActivity.photoList.remove(path)
            }
        }
        EventPoster.postEvent(ImageListUpdateEvent(albumActivity.photoList))
        val message = Message.obtain()
        message.what = albumActivity.editClickItem
        albumActivity.handle.sendMessage(message)

    }
}
