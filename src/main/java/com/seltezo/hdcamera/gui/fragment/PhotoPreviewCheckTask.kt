package com.seltezo.hdcamera.gui.fragment

internal class PhotoPreviewCheckTask(private val photoPreviewFragment: PhotoPreviewFragment?) : Runnable {

    override fun run() {
        // A missing origin picture and an empty list report the same failure; success is sent only
        // when both checks pass.
        if (!photoPreviewFragment!!.hasOriginPicture()) {
            photoPreviewFragment.getHandler().sendEmptyMessage(photoPreviewFragment.BUILD_PICTURE_FAIL)
            return
        }

        if (photoPreviewFragment.pictureList.isEmpty()) {
            photoPreviewFragment.getHandler().sendEmptyMessage(photoPreviewFragment.BUILD_PICTURE_FAIL)
            return
        }

        photoPreviewFragment.getHandler().sendEmptyMessage(photoPreviewFragment.SHOW_PICTURE_SUCCESS)
    }
}
