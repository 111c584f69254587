/*
 * Bridges the processing callbacks to a ProcessHelper. Progress values are posted to its
 * main-thread handler. On finish, the output file must exist and report a width and height before
 * the helper is destroyed and completion is posted.
 */
package com.seltezo.hdcamera.media

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.seltezo.hdcamera.foundation.util.FileUtils

class ProcessHelperProgressListener(internal val processHelper: ProcessHelper) : com.talvetra.moment.a.b_2.l {
    override fun a(progress: Float) {

        processHelper.handler.post(ProgressNotifier(this, progress))
    }

    override fun a() {
        if (!FileUtils.fileExists(processHelper.outputPath)) {
            return
        }
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(processHelper.outputPath)
        val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        // If either value is missing, nothing is posted and the helper is not destroyed.
        if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)) {
            retriever.release()
            processHelper.destroy()
            processHelper.handler.post(CompletionNotifier(this))
        }
    }
}
