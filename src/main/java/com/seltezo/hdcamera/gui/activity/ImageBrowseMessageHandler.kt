/*
 * Routes the browse activity's handler messages by comparing what against the activity's code
 * fields, in order. A deletePosition message posts an ImagePathEvent2 for startPosition, and a
 * deleteVideoStartPlayCode message posts one for currentIndex. A deleteVideoCode message refreshes
 * the pager adapter.
 */
package com.seltezo.hdcamera.gui.activity

import android.os.Handler
import android.os.Message
import com.seltezo.hdcamera.event.ImagePathEvent2
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

class ImageBrowseMessageHandler(private val activity: ImageBrowseActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what == activity.deletePosition) {
            EventPoster.postEvent(ImagePathEvent2(activity.startPosition))
        } else if (what == activity.deleteVideoCode) {
            // the pager gets copies: the delete task changes the lists on its own thread
            activity.adapter?.setData(ArrayList(activity.imagePaths), activity.imgUrls?.let { ArrayList(it) })
        } else if (what == activity.deleteVideoStartPlayCode) {
            EventPoster.postEvent(ImagePathEvent2(activity.currentIndex))
        }
        // Returning true marks every message, matched or not, as consumed, so the Handler's own
        // handleMessage is not called.
        return true
    }
}
