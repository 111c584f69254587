package com.seltezo.hdcamera.media.filter.sticker

import android.content.Context
import android.opengl.GLES20
import android.os.SystemClock
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.filter.loadImageTexture
import project.android.imageprocessing.filter.BasicFilter

// Lays the current frame of a sticker effect over the input (by its alpha), the frame picked by the time since the effect started; mirrored for the front camera.
class StickerAdjustFilter(context: Context) : BasicFilter(), FaceDetectInterface {
    private var resource: EffectResource? = null
    private var startTime = SystemClock.elapsedRealtime()
    private var loadedPath: String? = null
    private var stickerTexture = 0
    private var mirror = false
    private var stickerHandle = 0
    private var showHandle = 0
    private var mirrorHandle = 0

    fun setEffectResource(resource: EffectResource?) {
        this.resource = resource
        startTime = SystemClock.elapsedRealtime()
    }

    fun setResource(resource: EffectResource?) = setEffectResource(resource)

    // Its one caller turns it off just before it hands over the frames to show: they are drawn either way.
    fun setEnabled(enabled: Boolean) {
    }

    fun setTimeStamp(timeStamp: Long) {
        startTime = SystemClock.elapsedRealtime() - Math.max(0L, System.currentTimeMillis() - timeStamp)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        if (info != null) mirror = info.isFrontCamera
    }

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D stickerTexture;\n" +
                "uniform float show;\n" +
                "uniform float mirror;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 base = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec2 pos = vec2(mix(textureCoordinate.x, 1.0 - textureCoordinate.x, mirror), textureCoordinate.y);\n" +
                "  vec4 sticker = texture2D(stickerTexture, pos);\n" +
                "  gl_FragColor = vec4(mix(base.rgb, sticker.rgb, sticker.a * show), base.a);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        stickerHandle = GLES20.glGetUniformLocation(programHandle, "stickerTexture")
        showHandle = GLES20.glGetUniformLocation(programHandle, "show")
        mirrorHandle = GLES20.glGetUniformLocation(programHandle, "mirror")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        val frames = resource?.frames
        if (!frames.isNullOrEmpty()) {
            val elapsed = SystemClock.elapsedRealtime() - startTime
            val path = frames[((elapsed * resource!!.fps / 1000) % frames.size).toInt()]
            if (path != loadedPath) {
                val texture = loadImageTexture(stickerTexture, path)
                if (texture != 0) {
                    stickerTexture = texture
                    loadedPath = path
                }
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stickerTexture)
        GLES20.glUniform1i(stickerHandle, 1)
        GLES20.glUniform1f(showHandle, if (!frames.isNullOrEmpty() && stickerTexture != 0 && loadedPath != null) 1f else 0f)
        GLES20.glUniform1f(mirrorHandle, if (mirror) 1f else 0f)
    }

    override fun destroy() {
        super.destroy()
        if (stickerTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(stickerTexture), 0)
            stickerTexture = 0
            loadedPath = null
        }
    }
}
