package com.seltezo.hdcamera.media.filter

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.MediaConstants
import project.android.imageprocessing.filter.BasicFilter

// Colour grading through a 512x512 lookup image (a 64-step colour cube in 8x8 tiles), mixed with the input by intensity.
open class CXLookupFilter : BasicFilter() {
    private var lookupPath: String? = null
    private var pathChanged = false
    private var lookupTexture = 0
    private var intensity = MediaConstants.DEFAULT_LOOK_UP_INTENSITY
    private var intensityHandle = 0
    private var lookupHandle = 0

    fun setLookupPath(path: String?) {
        lookupPath = path
        pathChanged = true
    }

    fun setIntensity(value: Float) {
        intensity = value
    }

    fun setLookupFilterValue(value: Float) = setIntensity(value)

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D lookupTexture;\n" +
                "uniform float intensity;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  float blue = color.b * 63.0;\n" +
                "  vec2 q1 = vec2(0.0);\n" +
                "  q1.y = floor(floor(blue) / 8.0);\n" +
                "  q1.x = floor(blue) - q1.y * 8.0;\n" +
                "  vec2 q2 = vec2(0.0);\n" +
                "  q2.y = floor(ceil(blue) / 8.0);\n" +
                "  q2.x = ceil(blue) - q2.y * 8.0;\n" +
                "  vec2 rg = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;\n" +
                "  vec4 c1 = texture2D(lookupTexture, q1 * 0.125 + rg);\n" +
                "  vec4 c2 = texture2D(lookupTexture, q2 * 0.125 + rg);\n" +
                "  vec4 graded = mix(c1, c2, fract(blue));\n" +
                "  gl_FragColor = mix(color, vec4(graded.rgb, color.a), intensity);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
        lookupHandle = GLES20.glGetUniformLocation(programHandle, "lookupTexture")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // The lookup image is decoded on the GL thread, again whenever a new path was set.
        if ((lookupTexture == 0 || pathChanged) && !TextUtils.isEmpty(lookupPath)) {
            val texture = loadImageTexture(lookupTexture, lookupPath!!)
            if (texture != 0) {
                lookupTexture = texture
                pathChanged = false
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture)
        GLES20.glUniform1i(lookupHandle, 1)
        GLES20.glUniform1f(intensityHandle, if (lookupTexture == 0) 0f else intensity)
    }

    override fun destroy() {
        super.destroy()
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
        }
    }
}

/** Decodes the image at [path] into [texture] (a new texture when it is 0); 0 when the image can't be read. */
internal fun loadImageTexture(texture: Int, path: String): Int {
    val info = MMFrameInfo()
    ImageUtils.decodeMMCVImage(info, path)
    if (info.width <= 0 || info.height <= 0) return 0
    return if (texture != 0) TextureHelper.loadDataToTexture(texture, info) else TextureHelper.bitmapToTexture(info)
}
