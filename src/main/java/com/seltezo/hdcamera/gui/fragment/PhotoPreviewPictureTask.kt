/*
 * Copies a captured MMCVInfo frame's data and degrees onto PhotoPreviewFragment, builds result
 * bitmaps from it and saves them as temporary pictures. It then posts hideLoading to the
 * fragment's handler and posts an ImagePathEvent followed by a ResumePreviewEvent. The
 * isSpecialPhoto flag decides whether every bitmap in resultBitmapList is saved by index or only
 * the first.
 */
package com.seltezo.hdcamera.gui.fragment

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.event.ImagePathEvent
import com.seltezo.hdcamera.event.ResumePreviewEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

internal class PhotoPreviewPictureTask(private val fragment: PhotoPreviewFragment,
                                       private val info: MMCVInfo) : Runnable {

    override fun run() {
        fragment.picture = info
        fragment.originPictureByteArray = info.frameData
        fragment.cameraDegree = info.cameraDegree.toFloat()
        fragment.originDisplayOrientation = info.restoreDegree
        val data = info.frameData
        fragment.originBitmap = null
        // Both branches rebuild pictures from this frame before they save it.
        fragment.originBitmap = fragment.buildSpecialPhoto(data, info.restoreDegree)
        // If resultBitmapList is empty in the special branch, path stays empty and the event is
        // still posted with it.
        var path = ""
        if (fragment.isSpecialPhoto) {
            // Multi mode renders this frame's pictures, clears the path map, then saves each picture with its index.
            fragment.buildFilterPicture()
            fragment.bitmapPathMap.clear()
            var i = 0
            for (bmp in fragment.resultBitmapList) {
                // Each pass overwrites path, so only the last saved picture's path reaches the
                // event.
                path = fragment.saveTempPictureToGallery(bmp, i)
                i++
            }
        } else {
            // originBitmap!! throws if buildSpecialPhoto returned null, and resultBitmapList[0]
            // throws if buildMultiImage left the list empty.
            fragment.buildMultiImage(fragment.originBitmap!!, fragment.picture!!)
            path = fragment.saveTempPictureToGallery(fragment.resultBitmapList[0])
        }

        // hideLoading runs on the handler's thread, and the events below are posted without
        // waiting for it.
        fragment.handler.post(fragment::hideLoading)
        EventPoster.postEvent(ImagePathEvent(path))
        EventPoster.postEvent(ResumePreviewEvent())
    }
}
