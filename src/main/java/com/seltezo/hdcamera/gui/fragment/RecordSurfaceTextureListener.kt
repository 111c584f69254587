/*
 * Ties the camera preview to the TextureView's surface lifecycle. When a surface appears it is
 * stored on the fragment and, after the first launch, the camera then microphone permission chain
 * runs and ends by opening the preview on it. When the surface is destroyed it is released and the
 * recording state is reset, so the next surface starts over.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.SurfaceTexture
import android.view.TextureView

import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.RecordManager
import com.seltezo.hdcamera.media.utils.Size2

class RecordSurfaceTextureListener(fragment: RecordFragment) : TextureView.SurfaceTextureListener {
    val fragment: RecordFragment = fragment

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        if (surface == null) {
            return
        }
        // The picture height is passed before the width, together with the configured aspect
        // ratio, to size the buffer.
        val size: Size2 = MediaConstants.getSize(RecordManager.instance.getPictureSize().height, RecordManager.instance.getPictureSize().width, AppConfig.ConfigHolder.instance.appSetting.aspectRatio)
        surface.setDefaultBufferSize(size.width, size.height)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
        if (texture != null) {
            texture.release()
        }
        fragment.surfaceTexture?.release()
        fragment.surfaceTexture = null
        RecordFragment.getPresenter(fragment).resetRecord()
        RecordFragment.getPresenter(fragment).setPermissionRequested(true)
        fragment.setCameraReady(false)
        // Returning false tells the TextureView not to release the surface itself; it was already
        // released above.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }


    override fun onSurfaceTextureAvailable(texture: SurfaceTexture?, width: Int, height: Int) {
        // Throws if the fragment has no listener; a blocked preview skips the whole start-up.
        var listener: OnRecordClickListener? = RecordFragment.getListener(fragment)!!
        if (listener!!.isPreviewBlocked()) {
            return
        }
        if (texture == null) {
            return
        }

            try {
                fragment.surfaceTexture = texture

                // On first launch the texture is kept but the camera is not opened; the preference
                // counts as true when unset.
                if (AppPreferences.getBoolean("KEY_RECORD_FIRST_LAUNCH", true)) {
                    return
                } else {
                    RecordFragment.getPresenter(fragment).setPreviewReady(true)
                    RecordFragment.getPresenter(fragment).setPermissionRequested(false)
                    // Camera permission first; the callback then asks for the microphone
                    PermissionType.CAMERA.setListener(CameraPermissionCallback(this, texture)).addFragment(
                        fragment
                    )
                    fragment.setInitInProgress(true)
                    RecordFragment.getPreviewStarting(fragment).set(false)
                }
            } catch (e: Exception) {
                // Any exception while starting is reported as a camera permission denial.
                fragment.onDenied(PermissionType.CAMERA.requestCode)
            }

    }
}
