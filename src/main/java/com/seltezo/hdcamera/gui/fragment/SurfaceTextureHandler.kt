/*
 * Ties the fragment's player to its TextureView's surface. When the texture becomes available, it
 * is wrapped in a new Surface and the player is reset; when the texture is destroyed, the Surface
 * and the player are released. Size changes and frame updates are ignored.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.SurfaceTexture
import android.os.Build
import android.view.Surface
import android.view.TextureView
import com.seltezo.hdcamera.R

class SurfaceTextureHandler(private val fragment : VideoPreviewFragment) : TextureView.SurfaceTextureListener{
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        fragment.surface = Surface(surface)
        fragment.resetPlayer()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (fragment.surface != null) {
            fragment.surface!!.release()
            fragment.surface = null
        }
        val view = fragment.rootView!!
        if (view.findViewById<TextureView>(R.id.surfaceView) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.findViewById<TextureView>(R.id.surfaceView).releasePointerCapture()
            }
        }
        fragment.releasePlayer()
        // Returning false means TextureView does not release the SurfaceTexture itself.
        return false

    }
}
