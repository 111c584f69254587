package com.seltezo.hdcamera.gui.fragment

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.event.ResumePreviewEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

internal class PhotoPreviewPictureTask(private val fragment: PhotoPreviewFragment,
                                       private val info: MMCVInfo) : Runnable {

    override fun run() {
        fragment.mmcvInfo = info
        fragment.originPictureByteArray = info.frameData
        fragment.cameraDegree = info.cameraDegree.toFloat()
        fragment.restoreDegree = info.restoreDegree
        val data = info.frameData
        // pictures is rebuilt from this frame before branching, and both branches read it.
        fragment.pictures = fragment.buildSpecialPhoto(data, info.restoreDegree)
        if (fragment.isMultiMode) {
            // Multi mode clears the list first, then saves each picture with its index.
            fragment.clearPictureList()
            var i = 0
            for (bmp in fragment.pictures) {
                fragment.saveTempPictureToGallery(bmp, i)
                i++
            }
        } else {
            // originBitmap and mmcvInfo must be non-null here; only pictures[0] is saved.
            fragment.buildMultiImage(fragment.originBitmap!!, fragment.mmcvInfo!!)
            fragment.saveTempPictureToGallery(fragment.pictures[0])
        }

        fragment.finishProcessing()
        EventPoster.postEvent(ResumePreviewEvent())
    }
}
