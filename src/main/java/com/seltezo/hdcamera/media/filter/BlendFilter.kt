package com.seltezo.hdcamera.media.filter

import android.opengl.GLES20
import android.text.TextUtils
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter

// Lays a texture image over the input by a named blend mode ("Overlay", "Multiply", "SoftLight"; else normal).
class BlendFilter : BasicFilter() {
    private var texturePath: String? = null
    private var pathChanged = false
    private var blendTexture = 0
    private var type = 4
    private var typeHandle = 0
    private var blendHandle = 0

    fun setTexturePath(path: String?) {
        texturePath = path
        pathChanged = true
    }

    fun setBlendType(mode: String) {
        type = when (mode) {
            "Overlay" -> 1
            "Multiply" -> 2
            "SoftLight" -> 3
            else -> 4
        }
    }

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D blendTexture;\n" +
                "uniform int type;\n" +
                "varying vec2 textureCoordinate;\n" +
                ShaderLibrary.GlslFunctions.overlayBlendFunction() +
                ShaderLibrary.GlslFunctions.multiplyBlendFunction() +
                ShaderLibrary.GlslFunctions.softLightBlendFunction() +
                ShaderLibrary.GlslFunctions.normalBlendFunction() +
                "void main() {\n" +
                "  vec4 base = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec4 over = texture2D(blendTexture, textureCoordinate);\n" +
                "  if (type == 0) gl_FragColor = base;\n" +
                "  else if (type == 1) gl_FragColor = overlayBlend(base, over);\n" +
                "  else if (type == 2) gl_FragColor = multiplyBlend(base, over);\n" +
                "  else if (type == 3) gl_FragColor = softLightBlend(base, over);\n" +
                "  else gl_FragColor = normalBlend(base, over);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        typeHandle = GLES20.glGetUniformLocation(programHandle, "type")
        blendHandle = GLES20.glGetUniformLocation(programHandle, "blendTexture")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        if ((blendTexture == 0 || pathChanged) && !TextUtils.isEmpty(texturePath)) {
            val texture = loadImageTexture(blendTexture, texturePath!!)
            if (texture != 0) {
                blendTexture = texture
                pathChanged = false
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blendTexture)
        GLES20.glUniform1i(blendHandle, 1)
        // Without an image the input passes unchanged.
        GLES20.glUniform1i(typeHandle, if (blendTexture == 0) 0 else type)
    }

    override fun destroy() {
        super.destroy()
        if (blendTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(blendTexture), 0)
            blendTexture = 0
        }
    }
}
