/*
 * Draws the eye makeup pass. A two-coordinate vertex shader passes the image and mask coordinates
 * through, and the fragment shader blends the original toward a second input where the mask is set
 * and the blurred image is dark relative to a per-eye pupil value. The mask texture lives in the
 * blend filter's eyeTextureIds. It is decoded from maskPath by the first passShaderValues call
 * that finds the id at 0, and destroy frees it and resets the id.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.filter.CXGLProgram

class EyeProgram(private val blendFilter: FaceMakeupBlendFilter,
                 width: Int, height: Int)
    : CXGLProgram(width, height) {
    var handleMiddleX: Int = 0

    /**
     * The id must be reset to 0 after deletion because passShaderValues treats 0 as the signal to
     * decode and upload the mask again.
     */
    override fun destroy() {
        super.destroy()
        if (blendFilter.eyeTextureIds[0] != 0) {
            GLES20.glDeleteTextures(1, blendFilter.eyeTextureIds, 0)
            blendFilter.eyeTextureIds[0] = 0
        }
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        handleMiddleX = GLES20.glGetUniformLocation(program, "middleX")
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1f(handleMiddleX, blendFilter.middleX)
        // The mask image is decoded and uploaded only while the stored id is 0, so later frames
        // reuse the texture already in eyeTextureIds.
        if (blendFilter.eyeTextureIds[0] == 0) {
            val outputFrame = MMFrameInfo()
            ImageUtils.decodeMMCVImage(outputFrame, blendFilter.maskPath)
            blendFilter.eyeTextureIds[0] = TextureHelper.bitmapToTexture(outputFrame)
        }
    }

    /**
     * Coordinate set 0 addresses the image region and set 1 addresses the matching spot in the
     * mask texture, and both pass through unchanged.
     */
    override fun getSubVertexShader(): String {
        return ("attribute vec4 " + AttributeNames.vertexPosition() + ";\n" +
                "attribute vec2 " + AttributeNames.inputTexCoord() + "0;\n" +
                "attribute vec2 " + AttributeNames.inputTexCoord() + "1;\n" +
                "varying vec2 " + AttributeNames.varyingTexCoord() + "0;\n" +
                "varying vec2 " + AttributeNames.varyingTexCoord() + "1;\n" +
                "void main() {\n" + "  "
                + AttributeNames.varyingTexCoord() + "0 = " + AttributeNames.inputTexCoord()
                + "0;\n" + "  "
                + AttributeNames.varyingTexCoord() + "1 = " + AttributeNames.inputTexCoord()
                + "1;\n" + "   gl_Position = " + AttributeNames.vertexPosition() + ";\n}\n")
    }

    /**
     * Coordinates with x below 0.5 read the pupil texel at y 0.25, and the others read the one at
     * y 0.75. These are the centres of the two texels of a texture one wide and two tall.
     */
    override fun getSubFrameShader(): String {
        // pupilMask is the blur's luminance, using Rec. 601 weights, minus the pupil value.
        // Example: with luminance 0.20 and a pupil value of 0.18 the difference is 0.02, below
        // 0.03, so maskS equals mask.r, while luminance 0.50 gives 0.32 and maskS is 0. The two
        // mixes use the same weight m and compound to 1-(1-m)^2 toward inputColor, so m 0.5 ends
        // at 0.75. Alpha always comes from the original.
        return (
                "precision mediump float;\n"
                        + "uniform sampler2D inputImageTexture0;//原图\n"
                        + "uniform sampler2D inputImageTexture1;//锐化，废弃。现在存sharpen\n"
                        + "uniform sampler2D inputImageTexture2;//mask     坐标不同\n"
                        + "uniform sampler2D inputImageTexture3;//blur\n"
                        + "uniform sampler2D inputImageTexture4;//pupilValue   坐标不同\n"
                        + "varying vec2 " + AttributeNames.varyingTexCoord() + "0;//眼睛的区域\n"
                        + "varying vec2 " + AttributeNames.varyingTexCoord() + "1;//对应三角剖分眼睛的区域\n"
                        + "void main(){\n"
                        + "  vec4 color = texture2D(inputImageTexture0, "
                        + AttributeNames.varyingTexCoord() + "0);\n" + "" + "  vec4 mask = texture2D(inputImageTexture2, "
                        + AttributeNames.varyingTexCoord() + "1);\n" + "" +
                        "  vec4 inputColor = texture2D(inputImageTexture1, "
                        + AttributeNames.varyingTexCoord() + "0);\n" + "" + "" +
                        "  vec2 pupilValueCoordinate = " + AttributeNames.varyingTexCoord() + "0.x < 0.5 ? vec2(0.5, 0.25): vec2(0.5, 0.75);\n"
                        + "" + "" +
                        "  float pupilValue = texture2D(inputImageTexture4, pupilValueCoordinate).r;\n"
                        + "  vec4 blurColor = texture2D(inputImageTexture3, "
                        + AttributeNames.varyingTexCoord() + "0);\n"
                        + "  const vec3 lumCoeff = vec3(0.299, 0.587, 0.114);\n" + "" +  //计算得瞳孔区域
                        "  float pupilMask = dot(blurColor.rgb, lumCoeff) - pupilValue;\n" + "  float maskS = mask.r * (pupilMask < 0.03 ? 1.0 : 0.0);\n"
                        + "  vec4 resultColor = vec4(mix(color.rgb, inputColor.rgb, maskS), color.a);\n"
                        + "  gl_FragColor = vec4(mix(resultColor.rgb, inputColor.rgb, maskS), color.a);\n"
                        + "}\n")
    }
}
