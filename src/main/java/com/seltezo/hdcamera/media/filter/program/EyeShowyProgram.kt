/*
 * Blends a second image into the eye area of a frame wherever a mask is set and the blurred image
 * is dark enough compared with a sampled pupil value. The vertex shader passes the position and
 * two texture coordinate sets through unchanged. The first set addresses the frame, the blur and
 * texture 1, and the second set addresses the mask. initShaderHandles also looks up a middleX
 * uniform location, and passShaderValues uploads middleX after the base class has passed its
 * values.
 */
package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram
import com.seltezo.hdcamera.media.filter.GLProgram

class EyeShowyProgram : BasicProgram(5, 2) {
    var handleMiddleX: Int = 0
    /**
     * Set by callers before drawing. It is uploaded on every passShaderValues call to the location
     * found under the name middleX.
     */
    var middleX = 0f

    override fun initShaderHandles() {
        super.initShaderHandles()
        handleMiddleX = GLES20.glGetUniformLocation(programHandle, "middleX")
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)

        GLES20.glUniform1f(handleMiddleX, middleX)
    }

    /**
     * Both coordinate sets are copied to the varyings unchanged, so any mapping between the eye
     * region and the mask comes from the coordinates passed in as attributes.
     */
    override fun getSubVertexShader(): String {
        return ("attribute vec4 ${GLProgram.position};\n"
                + "attribute vec2 ${GLProgram.texCoord}0;\n"
                + "attribute vec2 ${GLProgram.texCoord}1;\n"
                + "varying vec2 ${GLProgram.varying}0;\n"
                + "varying vec2 ${GLProgram.varying}1;\n"
                + "void main() {\n"
                + "  ${GLProgram.varying}0 = ${GLProgram.texCoord}0;\n"
                + "  ${GLProgram.varying}1 = ${GLProgram.texCoord}1;\n"
                + "   gl_Position = ${GLProgram.position};\n"
                + "}\n")
    }

    /**
     * The pupil value is read from texture 4 at (0.5, 0.5) for fragments whose first x coordinate
     * is below 0.5, and at (0.5, 1.5) otherwise, so the two halves get separate values. The blur
     * luminance, weighted 0.299/0.587/0.114, minus that value must be under 0.03 for maskS to take
     * mask.r; otherwise maskS is 0 and the original color stays. The blend runs twice, so with
     * mask.r at 0.5 the output is 0.25 original plus 0.75 texture 1. Alpha always comes from the
     * original.
     */
    override fun getSubFrameShader(): String {
        return ("precision mediump float;\n"
                + "uniform sampler2D inputImageTexture0;//原图\n"
                    + "uniform sampler2D inputImageTexture1;//锐化，废弃。现在存sharpen\n"
                    + "uniform sampler2D inputImageTexture2;//mask     坐标不同\n"
                    + "uniform sampler2D inputImageTexture3;//blur\n"
                    + "uniform sampler2D inputImageTexture4;//pupilValue   坐标不同\n"
                    + "varying vec2 ${GLProgram.varying}0;//眼睛的区域\n"
                    + "varying vec2 ${GLProgram.varying}1;//对应三角剖分眼睛的区域\n"
                    + "void main(){\n"
                    + "  vec4 color = texture2D(inputImageTexture0, ${GLProgram.varying}0);\n"
                    + "  vec4 mask = texture2D(inputImageTexture2, ${GLProgram.varying}1);\n"
                    + "  vec4 inputColor = texture2D(inputImageTexture1, ${GLProgram.varying}0);\n"
                    + "  vec2 pupilValueCoordinate = ${GLProgram.varying}0.x < 0.5 ? vec2(0.5, 0.5): vec2(0.5, 1.5);\n"
                    + "  float pupilValue = texture2D(inputImageTexture4, pupilValueCoordinate).r;\n"
                    + "  vec4 blurColor = texture2D(inputImageTexture3," + " ${GLProgram.varying}0);\n"
                    + "  const vec3 lumCoeff = vec3(0.299, 0.587, 0.114);\n"
                    + "  float pupilMask = dot(blurColor.rgb, lumCoeff) - pupilValue;\n"
                    + "  float maskS = mask.r * (pupilMask < 0.03 ? 1.0 : 0.0);\n"
                    + "  vec4 resultColor = vec4(mix(color.rgb, inputColor.rgb, maskS), color.a);\n"
                    + "  gl_FragColor = vec4(mix(resultColor.rgb, inputColor.rgb, maskS), color.a);\n"
                + "}\n")
    }
}
