/*
 * Paints lipstick onto a camera frame on the GPU. The fragment shader recolours each pixel through
 * a colour lookup table and blends the result in by a lip mask. When the mouth state is positive,
 * a second mask keeps open-mouth pixels unpainted. The setters only store values.
 * initShaderHandles resolves the uniform locations, and each passShaderValues call uploads the
 * stored values, so a setter change takes effect at the next upload.
 */
package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

class LipStickProgram : BasicProgram(4, 3) {

    /**
     * Scales the caller's intensity at upload, so a setLipStickValue of 1.0 reaches the shader as
     * 0.8.
     */
    private val LIP_BLEND_RATIO = 0.8f

    private val INTENSITY = "intensity"
    private val LUTDIMENSION = "LUTDimension"
    private val WIDTH = "width"
    private val HEIGHT = "height"
    private val MOUSE = "mouse"

    /**
     * Uniform locations filled by initShaderHandles; glGetUniformLocation yields -1 for a name the
     * compiled shader lacks, and GL ignores uniform writes to location -1.
     */
    private var mIntensityHandle: Int = 0
    private var mLUTDimensionHandle: Int = 0
    private var mWidthHandle: Int = 0
    private var mHeightHandle: Int = 0
    private var mMouseHandle: Int = 0

    /**
     * Cached values written by the setters; they stay zero until set, so an upload before
     * setDrawableData sends a LUT dimension, width and height of 0.
     */
    private var mIntensity: Float = 0.toFloat()
    private var mLUTDimension: Int = 0
    private var mDrawableWidth: Float = 0.toFloat()
    private var mDrawableHeight: Float = 0.toFloat()
    private var mMouse = 0

    /**
     * The weight of the LUT colour is mask.r times one minus the red of a green/blue colour burn
     * applied twice, clamped to 0..1. With mask.r 1.0 and a burn red of 0.25, the weight is 0.75.
     * When mouse is positive, the sampler-3 mask pulls pixels back toward the untouched colour.
     */
    override fun getSubFrameShader(): String {
        return ("precision highp float;\n"
                + "uniform sampler2D " + samplerUniform() + "0;\n"
                + "uniform sampler2D " + samplerUniform() + "1;\n" //Mask
                + "uniform sampler2D " + samplerUniform() + "2;\n" //Colormap
                + "uniform sampler2D " + samplerUniform() + "3;\n" //Mouse Mask
                + "varying vec2 " + varyingTextureCoordinate() + "0;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "1;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "2;\n"
                + "uniform float " + INTENSITY + ";\n"
                + "uniform int " + LUTDIMENSION + ";\n"
                + "uniform float " + WIDTH + ";\n"
                + "uniform float " + HEIGHT + ";\n"
                + "uniform int " + MOUSE + ";\n\n"
                + ShaderLibrary.colorLookup() + "\n"
                + ShaderLibrary.colorBurnBlend() + "\n"
                + ShaderLibrary.hslConversion() + "\n"
                + ShaderLibrary.hueBlend() + "\n"
                + ShaderLibrary.saturationBlend() + "\n"
                + ShaderLibrary.colorBlend() + "\n"
                + ShaderLibrary.luminosityBlend() + "\n"
                + "void main() {\n"
                + "    vec4 color = texture2D(" + samplerUniform() + "0, " + varyingTextureCoordinate() + "0);\n"
                + "    vec4 mask = texture2D(" + samplerUniform() + "1, " + varyingTextureCoordinate() + "1);\n"
                + "    vec4 lipColor = colorLookup2DSquareLUT(color, " + LUTDIMENSION + ", intensity, " + samplerUniform() + "2, " + WIDTH + ", " + HEIGHT + ");\n"
                + "    vec4 gbColorBurn = colorBurnBlend(vec4(vec3(color.g), 1.0), vec4(vec3(color.b), 1.0));\n"
                + "    gbColorBurn = colorBurnBlend(gbColorBurn, gbColorBurn);\n"
                + "    vec4 lipStickColor = mix(color, lipColor, clamp(mask.r * (1.0 - gbColorBurn.r), 0.0, 1.0));\n"
                + "    if (mouse > 0) {\n"
                + "        vec4 mask = texture2D(" + samplerUniform() + "3, " + varyingTextureCoordinate() + "2);\n"
                + "        gl_FragColor = mix(lipStickColor, color, mask.r);\n"
                + "    } else {\n"
                + "        gl_FragColor = lipStickColor;\n"
                + "    }\n"
                + "}")
    }

    /**
     * Calls super first, then looks up the five uniforms by the same constants the shader string
     * declares, so a renamed constant changes both sides together.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        mIntensityHandle = GLES20.glGetUniformLocation(programHandle, INTENSITY)
        mLUTDimensionHandle = GLES20.glGetUniformLocation(programHandle, LUTDIMENSION)
        mWidthHandle = GLES20.glGetUniformLocation(programHandle, WIDTH)
        mHeightHandle = GLES20.glGetUniformLocation(programHandle, HEIGHT)
        mMouseHandle = GLES20.glGetUniformLocation(programHandle, MOUSE)
    }

    /**
     * glUniform writes go to the program currently in use, and mIntensity is scaled here rather
     * than in the setter.
     */
    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)

        GLES20.glUniform1f(mIntensityHandle, mIntensity * LIP_BLEND_RATIO)
        GLES20.glUniform1i(mLUTDimensionHandle, mLUTDimension)
        GLES20.glUniform1f(mWidthHandle, mDrawableWidth)
        GLES20.glUniform1f(mHeightHandle, mDrawableHeight)
        GLES20.glUniform1i(mMouseHandle, mMouse)
    }

    fun setLipStickValue(value: Float) {
        mIntensity = value
    }

    /**
     * For a 512 by 512 texture, 262144 pixels give a cube root of 64, so mLUTDimension becomes 64;
     * width and height are also passed to the lookup function as they are.
     */
    fun setDrawableData(width: Float, height: Float) {
        mDrawableWidth = width
        mDrawableHeight = height
        // The LUT is a cube, so its side length is the cube root of the texture's pixel count
        mLUTDimension = Math.round(Math.pow((width * height).toDouble(), 1.0 / 3)).toInt()
    }

    /**
     * Any positive value enables the mouth mask; zero or a negative value paints the whole lip
     * mask.
     */
    fun changeMouseOpen(mouse: Int) {
        mMouse = mouse
    }
}
