/*
 * Recolours pupil pixels on the GPU. The fragment shader picks pixels darker than a per-eye
 * threshold read from a texture, recolours them through a colour lookup table of size 64, and
 * blends them in outside a mask. The setters store intensity, eye side, closed state and size.
 * passShaderValues uploads them after super's own setup, sending booleans as the ints 1 or 0.
 */
package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

class PupilProgram : BasicProgram(4, 2) {

    private val INTENSITY = "intensity"
    private val EYECLOSED = "eyeClosed"
    private val LEFTEYE = "leftEye"
    private val WIDTH = "width"
    private val HEIGHT = "height"

    private var mIntensityHandle: Int = 0
    private var mEyeClosedHandle: Int = 0
    private var mLeftEyeHandle: Int = 0
    private var mWidthHandle: Int = 0
    private var mHeightHandle: Int = 0

    private var mIntensity: Float = 0.toFloat()
    private var mEyeClosed: Boolean = false
    private var mLeftEye: Boolean = false
    private var mWidth: Float = 0.toFloat()
    private var mHeight: Float = 0.toFloat()

    /**
     * leftEye picks the threshold texel in sampler 2 at (0.5, 0.5) or at (0.5, 1.5), and only its
     * red is used. A pixel counts as pupil when its luma is below that threshold plus 0.01: with a
     * threshold of 0.3, luma 0.25 gives weight 1 and luma 0.4 gives 0. Near-black pixels become
     * 0.1 grey before the lookup. The result is blended by (1 - mask.r) from sampler 3, and
     * eyeClosed 1 returns the frame unchanged.
     */
    override fun getSubFrameShader(): String {
        return ("precision highp float;\n"
                + "uniform sampler2D " + samplerUniform() + "0;\n"
                + "uniform sampler2D " + samplerUniform() + "1;\n"
                + "uniform sampler2D " + samplerUniform() + "2;\n"
                + "uniform sampler2D " + samplerUniform() + "3;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "0;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "1;\n"
                + "uniform float " + INTENSITY + ";\n"
                + "uniform int " + EYECLOSED + ";\n"
                + "uniform int " + LEFTEYE + ";\n"
                + "uniform float " + WIDTH + ";\n"
                + "uniform float " + HEIGHT + ";\n"
                + "\n"
                + ShaderLibrary.colorLookup() + "\n"
                + "void main() {\n"
                + "    bool isLeftEye = leftEye == 1 ? true : false;\n"
                + "    vec4 color = texture2D(" + samplerUniform() + "0, " + varyingTextureCoordinate() + "0);\n"
                + "    vec4 mask = texture2D(" + samplerUniform() + "3, " + varyingTextureCoordinate() + "1);\n"
                + "    vec2 pupilValueCoordinate = isLeftEye ? vec2(0.5, 0.5) : vec2(0.5, 1.5);\n"
                + "    float pupilValue = texture2D(" + samplerUniform() + "2, pupilValueCoordinate).r;\n"
                + "    vec3 lumCoeff = vec3(0.299, 0.587, 0.114);\n"
                + "    float pupilMask = dot(color.rgb, lumCoeff) - pupilValue;\n"
                + "    float maskS = (pupilMask < 0.01 ? 1.0 : 0.0);\n"
                + "    vec4 origin = all(bvec3(color.r < 0.1, color.g < 0.1, color.b < 0.1)) ? vec4(vec3(0.1), 1.0) : color;\n"
                + "    vec4 inputColor = colorLookup2DSquareLUT(origin, 64, intensity, " + samplerUniform() + "1, " + WIDTH + ", " + HEIGHT + ");\n"
                + "    vec4 r = mix(color, inputColor, (1.0 - mask.r) * maskS);\n"
                + "    if (eyeClosed == 1) {\n"
                + "        gl_FragColor = color;\n"
                + "    } else {\n"
                + "        gl_FragColor = r;\n"
                + "    }\n"
                + "}\n")
    }

    /**
     * Runs after super.initShaderHandles and resolves the five uniforms by the names the shader
     * declares.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        mIntensityHandle = GLES20.glGetUniformLocation(programHandle, INTENSITY)
        mEyeClosedHandle = GLES20.glGetUniformLocation(programHandle, EYECLOSED)
        mLeftEyeHandle = GLES20.glGetUniformLocation(programHandle, LEFTEYE)
        mWidthHandle = GLES20.glGetUniformLocation(programHandle, WIDTH)
        mHeightHandle = GLES20.glGetUniformLocation(programHandle, HEIGHT)
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)

        GLES20.glUniform1f(mIntensityHandle, mIntensity)
        GLES20.glUniform1i(mEyeClosedHandle, if (mEyeClosed) 1 else 0)
        GLES20.glUniform1i(mLeftEyeHandle, if (mLeftEye) 1 else 0)
        GLES20.glUniform1f(mWidthHandle, mWidth)
        GLES20.glUniform1f(mHeightHandle, mHeight)
    }

    /**
     * Scales by 0.7 here, so an input of 1.0 is stored as 0.7 and uploaded as it is.
     */
    fun setPupilValue(value: Float) {
        mIntensity = value * 0.7f
    }

    fun setEyeClosed(closed: Boolean) {
        mEyeClosed = closed
    }

    fun setLeftEye(left: Boolean) {
        mLeftEye = left
    }

    /**
     * Width and height are only passed on to the lookup function. Unlike the lipstick program, no
     * LUT dimension is derived, because the shader fixes it at 64.
     */
    fun setDrawable(width: Float, height: Float) {
        mWidth = width
        mHeight = height
    }
}
