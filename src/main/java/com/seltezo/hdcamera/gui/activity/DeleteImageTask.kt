/*
 * Deletes the browsed file at a given position and keeps the activity in step. Both path lists
 * lose that entry and the current index is adjusted. The handler is then told to refresh the pager
 * and, 200 ms later, to show the new current item. The activity closes once no paths remain.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import android.net.Uri
import android.os.Message
import com.seltezo.hdcamera.event.ImageListUpdateEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import java.io.File

class DeleteImageTask(private val activity: ImageBrowseActivity, private val position: Int) : Runnable {

    override fun run() {
        val fileToDelete = File(activity.imagePaths[position])
        if (fileToDelete.exists()) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(fileToDelete)
            activity.sendBroadcast(intent)
            fileToDelete.delete()
            activity.imagePaths.removeAt(position)
            activity.imgUrls!!.removeAt(position)
        }

        // Deleting the last entry moves the current page back one: with three paths, deleting
        // position 2 leaves size 2, so currentIndex becomes 1.
        if (position == activity.imagePaths.size) {//删除的是最后一个时，当前页面前移
            activity.currentIndex = position - 1
        } else {
            activity.currentIndex = position
        }

        val msg = Message.obtain()
        //delete the one image was deleted
        msg.what = activity.deleteVideoCode
        activity.handler.sendMessage(msg)

        EventPoster.postEvent(ImageListUpdateEvent(activity.imagePaths))

        val msg2 = Message.obtain()
        //watch next video
        msg2.what = activity.deleteVideoStartPlayCode
        activity.handler.sendMessageDelayed(msg2, 200)
        if (activity.imagePaths.isEmpty()){
            activity.finish()
        }
    }
}
