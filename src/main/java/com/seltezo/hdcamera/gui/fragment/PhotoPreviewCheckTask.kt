/*
 * Builds the filtered preview pictures and posts SHOW_PICTURE_SUCCESS to the fragment's handler
 * only when building succeeds with at least one bitmap, otherwise SHOW_PICTURE_FAIL.
 */
package com.seltezo.hdcamera.gui.fragment

internal class PhotoPreviewCheckTask(private val photoPreviewFragment: PhotoPreviewFragment?) : Runnable {

    override fun run() {
        if (!photoPreviewFragment!!.buildFilterPicture()) {
            photoPreviewFragment.handler.sendEmptyMessage(photoPreviewFragment.SHOW_PICTURE_FAIL)
            return
        }

        // A build reporting success can still leave the result list empty.
        if (photoPreviewFragment.resultBitmapList.isEmpty()) {
            photoPreviewFragment.handler.sendEmptyMessage(photoPreviewFragment.SHOW_PICTURE_FAIL)
            return
        }

        photoPreviewFragment.handler.sendEmptyMessage(photoPreviewFragment.SHOW_PICTURE_SUCCESS)
    }
}
