/*
 * Handles the preview fragment's result messages: a saved picture finishes saving, save, share and
 * build failures show toasts, and a successful build fills the multi-photo adapter, scrolls the
 * list, reveals the indicator and hides loading.
 */
package com.seltezo.hdcamera.gui.fragment

import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.CXIndicateView

internal class PreviewMessageHandler(internal val photoPreviewFragment: PhotoPreviewFragment?) : Handler.Callback {

    /**
     * Codes are compared with the fragment's own constants; an unmatched code is ignored but still
     * reported as handled by returning true.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == photoPreviewFragment!!.SAVE_PICTURE_SUCCESS) {
            photoPreviewFragment.savePictureSuccess()
        } else if (msg.what == photoPreviewFragment.SAVE_PICTURE_FAIL) {
            val string = photoPreviewFragment.resources.getString(R.string.cax_save_photo_failed)
            Toaster.showShort(string)
        } else if (msg.what == photoPreviewFragment.SHARE_PICTURE_FAIL) {
            val string = photoPreviewFragment.resources.getString(R.string.cax_share_photo_failed)
            Toaster.showShort(string)
        } else if (msg.what == photoPreviewFragment.SHOW_PICTURE_SUCCESS) {
            // The adapter gets a copy of the result list, so later changes to the fragment's list
            // do not reach it.
            photoPreviewFragment.mMultiPhotoAdapter?.setData(photoPreviewFragment.resultBitmapList.toMutableList())
            // Scrolling is posted to the RecyclerView's queue so it runs after setData returns
            // rather than during it.
            photoPreviewFragment.mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).post(ScrollToPositionTask(this))
            val indicateView = photoPreviewFragment.mRootView!!.findViewById<CXIndicateView>(R.id.indicateView)
            indicateView.visibility = View.VISIBLE
            photoPreviewFragment.hideLoading()
        } else if (msg.what == photoPreviewFragment.SHOW_PICTURE_FAIL) {
            val string = SystemUtils.getResources2().getString(R.string.cax_build_photo_failed)
            Toaster.showShort(string)
        }

        return true
    }
}
