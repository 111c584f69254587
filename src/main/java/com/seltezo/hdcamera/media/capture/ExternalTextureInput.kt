package com.seltezo.hdcamera.media.capture

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import project.android.imageprocessing.input.GLTextureOutputRenderer

/** A camera input whose frames arrive in a SurfaceTexture, read through an external OES texture. */
abstract class ExternalTextureInput : GLTextureOutputRenderer() {
    protected var surfaceTexture: SurfaceTexture? = null

    override fun getFragmentShader(): String = "#extension GL_OES_EGL_image_external : require\n" +
            super.getFragmentShader().replace("sampler2D", "samplerExternalOES")

    override fun initWithGLContext() {
        super.initWithGLContext()
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        texture_in = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in)
        try {
            surfaceTexture?.attachToGLContext(texture_in)
        } catch (e: RuntimeException) {
        }
    }

    override fun drawFrame() {
        try {
            surfaceTexture?.updateTexImage()
        } catch (e: RuntimeException) {
        }
        super.drawFrame()
    }

    override fun destroy() {
        surfaceTexture?.release()
        surfaceTexture = null
        super.destroy()
    }
}
