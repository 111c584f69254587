/*
 * Click handler that starts a background save of the preview's picture. Any exception thrown by
 * that call shows a share-failed toast and is reported as a handled exception.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.FabricHelper

class ShareClickListener(private val fragment: PhotoPreviewFragment): View.OnClickListener {

    override fun onClick(v: View) {
        try {
            fragment.savePictureBackground()
        } catch (ex: Exception) {
            Toaster.showShort(fragment.resources.getString(R.string.cax_share_photo_failed))
            FabricHelper.getInstance().reportHandledException(ex)
        }
    }

}
