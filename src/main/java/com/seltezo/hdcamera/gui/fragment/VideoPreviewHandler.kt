/*
 * Handles the save-result messages sent by SaveVideoRunnable, which use the fragment's height as
 * the failure code and its width as the success code. Both cases show the message text as a toast,
 * and success also posts a save-complete event and dismisses the fragment.
 */
package com.seltezo.hdcamera.gui.fragment

import android.os.Handler
import android.os.Message
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.VideoSaveCompleteEvent
import com.seltezo.hdcamera.foundation.toast.CustomToast

internal class VideoPreviewHandler(private val fragment: VideoPreviewFragment) : Handler.Callback{

    override fun handleMessage(msg: Message?): Boolean {
        if (msg!!.what == fragment.height) {
            CustomToast.showShort(msg.obj as String)
        } else if (msg.what == fragment.width) {
            CustomToast.showShort(msg.obj as String)
            EventPoster.postEvent(VideoSaveCompleteEvent())
            fragment.dismiss()
        }
        // Every message, even one matching neither code, clears the saving flag.
        fragment.setSaving(false)
        return true
    }
}
