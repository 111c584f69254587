/*
 * Opens the photo edit dialog on click. It rebuilds the bitmap from the stored picture bytes and
 * stops with a toast if that fails. Edit resources are loaded only when missing, with the filter
 * render surface paused first. It then hides the preview's edit views and shows the dialog.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.SystemUtils

class EditClickListener(private val fragment: PhotoPreviewFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.originBitmap = fragment.buildSpecialPhoto(fragment.originPictureByteArray!!, fragment.originDisplayOrientation)
        if (fragment.originBitmap == null || fragment.originBitmap!!.isRecycled) {
            Toaster.showShort(SystemUtils.getResources2().getString(R.string.cax_save_photo_failed))
            return
        }

        if (!fragment.photoEditFragment.hasLoadResource()) {
            fragment.filterChooser!!.pauseRenderSurface()
            fragment.photoEditFragment.buildIcons(fragment.originBitmap!!, fragment.picture!!)
        }
        fragment.initFaceSkinValue()
        fragment.hideEditViews()
        // isShowing is cleared here and set back to true by PhotoEditListenerImpl.dismiss when the
        // dialog closes.
        fragment.isShowing = false
        fragment.photoEditFragment.show(fragment.childFragmentManager, fragment.photoEditFragment.javaClass.simpleName)
    }

}
