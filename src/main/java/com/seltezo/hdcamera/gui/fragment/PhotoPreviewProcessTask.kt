/*
 * Saves every unrecycled bitmap in resultBitmapList as a temporary picture, then reports an
 * ImagePathEvent plus SAVE_PICTURE_SUCCESS when any save returned a path, or SAVE_PICTURE_FAIL
 * otherwise. isPictureSaving is cleared on both success and exception, and the finally block
 * always posts hideLoading and tracks a save-shot stat.
 */
package com.seltezo.hdcamera.gui.fragment

import android.text.TextUtils
import com.seltezo.hdcamera.event.ImagePathEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.stats.StatsTracker
import com.seltezo.hdcamera.foundation.util.FabricHelper

internal class PhotoPreviewProcessTask(private val fragment: PhotoPreviewFragment) : Runnable {

    override fun run() {
        try {
            var imagePath = ""

            // The index i is passed so each bitmap gets its own file; recycled bitmaps are skipped
            // but still use up their index.
            for (i in 0 until fragment.resultBitmapList.size) {
                val bmp = fragment.resultBitmapList[i]
                if (!bmp.isRecycled) {
                    val outputPath = fragment.saveTempPictureToGallery(bmp, i)
                    // An empty return counts as a failed save; with three bitmaps where only index
                    // 1 saves, imagePath ends as that path and success is sent.
                    if (!TextUtils.isEmpty(outputPath)) {
                        imagePath = outputPath
                    }
                }
            }

            if (!TextUtils.isEmpty(imagePath)) {
                EventPoster.postEvent(ImagePathEvent(imagePath))
                fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SAVE_PICTURE_SUCCESS))
            } else {
                fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SAVE_PICTURE_FAIL))
            }
            fragment.isPictureSaving = false
        } catch (e: Exception) {
            fragment.isPictureSaving = false
            fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SAVE_PICTURE_FAIL))
            FabricHelper.getInstance().reportHandledException(e)
        } finally {
            fragment.handler.post(fragment::hideLoading)
            StatsTracker.trackSaveShot()
        }
    }
}
