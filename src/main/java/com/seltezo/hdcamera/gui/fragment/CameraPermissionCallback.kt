/*
 * Bridges the camera permission result to the microphone request, holding the surface listener and
 * texture so the next callback can open the preview on that same texture.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.SurfaceTexture

import com.seltezo.hdcamera.foundation.permission.PermissionType

class CameraPermissionCallback(listener: RecordSurfaceTextureListener, texture: SurfaceTexture): PermissionType.PermissionResultListener {
    val listener: RecordSurfaceTextureListener = listener
    val texture: SurfaceTexture = texture
    /**
     * Both flags are ignored, so the microphone request follows whenever this is called.
     */
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        PermissionType.MICROPHONE.setListener(MicrophonePermissionCallback(this))
            .addFragment(listener!!.fragment)

    }
}
