/*
 * Draws the lip highlight pass, lightening the lip colour toward white where both a glow mask and
 * a shaped mask are set, and more strongly on bright pixels. The mask image is decoded from
 * lipsPath each time initShaderHandles runs and is kept in the blend filter's lipsTextureIds,
 * replacing any earlier texture. destroy frees it and resets the id to 0.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.filter.CXGLProgram

class LipsProgram(private val blendFilter: FaceMakeupBlendFilter,
                  width: Int, height: Int)
    : CXGLProgram(width, height) {
    override fun destroy() {
        super.destroy()
        // Zero marks "no texture", so the delete is skipped when nothing was loaded or the texture
        // was already freed.
        if (blendFilter.lipsTextureIds[0] != 0) {
            GLES20.glDeleteTextures(1, blendFilter.lipsTextureIds, 0)
            blendFilter.lipsTextureIds[0] = 0
        }
    }

    /**
     * Example: with glowMask.r and mask.r both 1, a lip pixel of luminance 0.5 gets weight 0.8 and
     * moves 80 percent toward white. Luminance 0.7 gives 1.12, which is clamped to 1, so the pixel
     * turns fully white. Either mask at 0 leaves the lip colour unchanged. Only the mask texture
     * is sampled with coordinate set 1.
     */
    override fun getSubFrameShader(): String {
        return (
                "\nprecision mediump float;\n" +
                        "uniform sampler2D inputImageTexture0;\n" +
                        "uniform sampler2D inputImageTexture1;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "varying vec2 " + AttributeNames.varyingTexCoord() + "0;\n" +
                        "varying vec2 " + AttributeNames.varyingTexCoord() + "1;\n" +
                        "\n" +
                        "void main(){\n" +
                        "  vec4 glowMask = texture2D(inputImageTexture0, " + AttributeNames.varyingTexCoord() + "0);\n" +
                        "  vec4 mask = texture2D(inputImageTexture1, " + AttributeNames.varyingTexCoord() + "1);\n" +
                        "  vec4 lipColor = texture2D(inputImageTexture2, " + AttributeNames.varyingTexCoord() + "0);\n" +
                        "" +
                        "  gl_FragColor = vec4(mix(lipColor.rgb, vec3(1.0), glowMask.r * mask.r * clamp(" +
                        "dot(lipColor.rgb,vec3(0.299, 0.587, 0.114)) * 1.6, 0.0, 1.0)), lipColor.a);\n" +
                        "}"
                )
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        val outputFrame = MMFrameInfo()
        ImageUtils.decodeMMCVImage(outputFrame, blendFilter.lipsPath)

        // The previous texture is deleted first so that a repeated initShaderHandles does not
        // leave it allocated once its id is overwritten.
        if (blendFilter.lipsTextureIds[0] != 0) {
            GLES20.glDeleteTextures(1, blendFilter.lipsTextureIds, 0)
        }
        blendFilter.lipsTextureIds[0] = TextureHelper.bitmapToTexture(outputFrame)
    }

    override fun getSubVertexShader(): String {
        return (
                "attribute vec4 " + AttributeNames.vertexPosition() + ";\n" +
                        "attribute vec2 " + AttributeNames.inputTexCoord() + "0;\n" +
                        "attribute vec2 " + AttributeNames.inputTexCoord() + "1;\n" +
                        "varying vec2 " + AttributeNames.varyingTexCoord() + "1;\n" +
                        "varying vec2 " + AttributeNames.varyingTexCoord() + "0;\n" +
                        "void main() {\n" + "  "
                        + AttributeNames.varyingTexCoord() + "0 = " + AttributeNames.inputTexCoord() + "0;\n" + "  "
                        + AttributeNames.varyingTexCoord() + "1 = " + AttributeNames.inputTexCoord() + "1;\n" + "   gl_Position = " + AttributeNames.vertexPosition() + ";\n" + "}\n")
    }
}
