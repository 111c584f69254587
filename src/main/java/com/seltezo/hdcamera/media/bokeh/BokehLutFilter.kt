/*
 * Recolours each incoming frame through a colour lookup table read from a lut.png image.
 * setLutPath stores the image path, newTextureReady turns the image into a GL texture on the first
 * frame after that, passShaderValues binds it to texture unit 1 for the fragment shader, and
 * destroy frees it. Until a path is set, no table texture is loaded and unit 1 is bound to texture
 * 0.
 */
package com.seltezo.hdcamera.media.bokeh

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.foundation.util.FileUtils
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BokehLutFilter : BasicFilter() {

    /**
     * GL texture name of the lookup image; 0 means not loaded yet, and this also decides whether
     * destroy deletes anything.
     */
    private var lutTexture = 0
    private var lutPath = ""
    private var lutTextureHandle = 0

    fun setLutPath(path: String): Boolean {
        // The prefix is joined directly, so it must end with a separator, e.g. "/res/a/" gives
        // "/res/a/lut.png". The path is stored even when the file is missing; the return value
        // only reports whether the file exists.
        lutPath = String.format("%slut.png", path)
        return FileUtils.fileExists(lutPath)
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        lutTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Unit 0 carries the input frame from the base filter, so the table goes on unit 1 to
        // match the sampler value set below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture)
        GLES20.glUniform1i(lutTextureHandle, 1)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Loads only while no texture exists, so changing lutPath after the first load has no
        // effect until destroy resets lutTexture to 0.
        if (lutTexture == 0 && !TextUtils.isEmpty(lutPath)) {

            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, lutPath)

            lutTexture = TextureHelper.bitmapToTexture(frameInfo)

        }
        super.newTextureReady(texture, source, newData)

    }

    override fun destroy() {
        super.destroy()
        if (lutTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lutTexture), 0)
            // Resetting to 0 lets a later frame load the table again instead of binding a deleted
            // name.
            lutTexture = 0
        }
    }

    override fun getFragmentShader(): String {
        // The table is 32 levels, laid out as 32 slices of 32x32 side by side (1024x32). For blue
        // 0.5, scaledColor.z is 15.5, so slice 15 starts at x = 15/32 and slice 16 one step of
        // 1/32 later; the two samples are mixed by bFrac 0.5. The input alpha is kept.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +

                "void main() {\n" +
                "    float colorlut_height = 32.0;\n" +
                "    float colorlut_width = colorlut_height * colorlut_height;\n" +

                "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +

                "    vec4 uLutSize = vec4(colorlut_width, colorlut_height, 1.0 / colorlut_width, 1.0 / colorlut_height);\n" +
                "    vec3 scaledColor = color.xyz * (uLutSize.y - 1.0);\n" +
                "    float bFrac = fract(scaledColor.z);\n" +
                "    vec2 texc = (0.5 + scaledColor.xy) * uLutSize.zw;\n" +
                "    texc.x += (scaledColor.z - bFrac) * uLutSize.w;\n" +

                "    vec3 b0 = texture2D(inputImageTexture1, texc).xyz;\n" +
                "    vec3 b1 = texture2D(inputImageTexture1, vec2(texc.x + uLutSize.w, texc.y)).xyz;\n" +
                "    color.xyz = mix(b0, b1, bFrac);\n" +

                "    gl_FragColor = color;\n" +
                "}\n"
    }

    override fun getVertexShader(): String {

        // Pass-through vertex stage: positions and texture coordinates go to the fragment stage
        // unchanged.
        return "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    textureCoordinate = inputTextureCoordinate;\n" +
                "    gl_Position = position;\n" +
                "}\n"
    }
}
