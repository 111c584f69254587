/*
 * Ties the fragment's filter rendering to the TextureView surface lifecycle. When a surface
 * becomes available, it builds the photo bitmap and starts the surface filter. When the surface is
 * destroyed, it stops and releases the filter chooser and both textures.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.SystemUtils

class PreviewSurfaceListener(private val fragment: PhotoPreviewFragment) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        surface?.release()
        fragment.filterChooser?.stopRenderSurface()
        fragment.filterChooser?.release()
        fragment.surfaceTexture?.release()
        fragment.surfaceTexture = null
        // Returning false tells TextureView that releasing the texture is left to the listener,
        // which the calls above do.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) { }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) { }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // A stored surface means setup has already run. Because the surface is stored only after
        // the bitmap builds, a failed build lets a later callback try again.
        if (surface == null || fragment.surfaceTexture != null) {
            return
        }
        fragment.originBitmap = fragment.buildSpecialPhoto(fragment.originPictureByteArray!!, fragment.originDisplayOrientation)
        if (fragment.originBitmap == null || fragment.originBitmap!!.isRecycled) {
            Toaster.showShort(SystemUtils.getResources2().getString(R.string.cax_build_photo_failed))
            return
        }
        fragment.surfaceTexture = surface
        fragment.buildSurfaceFilter(fragment.originBitmap!!, fragment.picture!!)
        fragment.hideLoading()
    }

}
