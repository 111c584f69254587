package com.seltezo.hdcamera.media.capture

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.core.glcore.camera.MCamera
import com.core.glcore.config.MRConfig
import com.momo.pipline.config.MRRecordParameters
import project.android.imageprocessing.input.GLTextureOutputRenderer

/** The camera as the graph's first renderer: the preview's external texture drawn into this renderer's frame buffer. */
class Camera10PreviewInput(private val parameters: MRRecordParameters) : GLTextureOutputRenderer() {
    private val camera = MCamera(parameters)
    private var surfaceTexture: SurfaceTexture? = null
    private var detectModelPaths: List<String>? = null

    fun setDetectModelPath(paths: List<String>?) {
        detectModelPaths = paths
    }

    override fun getFragmentShader(): String = "#extension GL_OES_EGL_image_external : require\n" +
            super.getFragmentShader().replace("sampler2D", "samplerExternalOES")

    override fun initWithGLContext() {
        super.initWithGLContext()
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        texture_in = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in)
        surfaceTexture = SurfaceTexture(texture_in)
        setRenderSize(parameters.previewVideoHeight, parameters.previewVideoWidth)
        val config = MRConfig.obtain()
        if (camera.prepare(config.defaultCamera, config)) camera.startPreview(surfaceTexture)
    }

    override fun drawFrame() {
        surfaceTexture?.updateTexImage()
        super.drawFrame()
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in)
    }

    override fun destroy() {
        camera.stopPreview()
        surfaceTexture?.release()
        surfaceTexture = null
        super.destroy()
    }
}
