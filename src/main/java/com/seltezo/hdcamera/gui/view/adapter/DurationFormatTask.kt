/*
 * Reads a video's duration with MediaMetadataRetriever and posts it as minutes:seconds text to
 * AppManager.mHandler. run() opens the path at index in the owner's list, releases the retriever
 * however the read ends, formats the milliseconds and posts a VideoTimeRunnable carrying this task
 * and the text.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.media.MediaMetadataRetriever
import android.os.Handler
import kotlin.jvm.internal.Ref
import com.seltezo.hdcamera.AppManager

class DurationFormatTask internal constructor(private val owner: AlbumAdapter, private val index: Int, internal val callback: AlbumViewHolder) : Runnable {
    override fun run() {
        val retriever = MediaMetadataRetriever()
        var timeString: String? = null
        try {
            retriever.setDataSource(owner.getList()[index] as String)
            timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: Exception) {
            // Any failure, such as a path the retriever cannot open, drops the update, and the
            // finally block still releases the retriever.
            return
        } finally {
            retriever.release()
        }
        // A missing duration value ends the task without posting anything.
        val durationMs = java.lang.Long.valueOf(timeString ?: return)
        // Minutes are not capped at 59: 3725000 ms gives 62 and 5, so "62:05".
        timeString = String.format("%02d:%02d", durationMs / 60000, durationMs / 1000 % 60)
        val handler: Handler? = AppManager.mHandler
        if (null != handler) {
            handler.post(VideoTimeRunnable(this, Ref.ObjectRef<String?>().also { it.element = timeString }))
        }
    }
}
