package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.foundation.toast.Toaster

class SavePhotoPermissionCallback(private val clickListener: StoragePermissionClickListener) : PermissionType.PermissionResultListener {

    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        val fragment = clickListener.fragment
        // While a save is running, or for an effect's set of pictures, the existing bitmap list is kept and shown unchanged.
        if (!fragment.isPictureSaving && !fragment.isSpecialPhoto) {
            val current_bitmap = fragment.filterChooser?.switchOutputToBitmap(fragment.imagePipeline!!.photoProcessFilter, true)

            // A null or recycled bitmap ends with a toast, and showPhoto is never reached.
            if (current_bitmap != null && !current_bitmap.isRecycled) {
                fragment.resultBitmapList.clear()
                fragment.resultBitmapList.add(current_bitmap)
            } else {
                Toaster.showShort(fragment.resources.getString(R.string.cax_save_photo_failed))
                return
            }
        }
        fragment.savePicture()
    }
}
