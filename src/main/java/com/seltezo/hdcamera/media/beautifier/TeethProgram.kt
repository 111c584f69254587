/*
 * Builds a GL program that whitens teeth by running each pixel of the input frame through a colour
 * lookup table and blending the result back in under a mask. The fragment shader reads the frame
 * from sampler 0, the mask from sampler 1 at the second coordinate set and the lookup table from
 * sampler 2, while the vertex shader only passes both coordinate sets through. Callers store
 * width, height and intensity through the setters, initShaderHandles resolves the uniform
 * locations, and passShaderValues uploads the stored values at draw time.
 */
package com.seltezo.hdcamera.media.beautifier

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.GLProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

class TeethProgram : GLProgram(3, 2) {

    /**
     * These names must match the uniform names written literally in getFragmentShader; renaming
     * one side only leaves that location at -1, and the upload to it then does nothing.
     */
    val intensityUniform = "intensity"

    val lutDimensionUniform = "LUTDimension"

    val widthUniform = "width"

    val heightUniform = "height"

    private var intensityHandle: Int = 0

    private var lutDimensionHandle: Int = 0

    private var widthHandle: Int = 0

    private var heightHandle: Int = 0

    /**
     * These values stay on the CPU side until passShaderValues runs, so a setter call reaches the
     * shader only on the next draw.
     */
    private var widthValue = 0F

    private var heightValue = 0F

    private var intensityValue = 0F

    fun setWidthValue(source: Float) {
        widthValue = source
    }

    fun setHeightValue(source: Float) {
        heightValue = source
    }

    fun setIntensityValue(source: Float) {
        intensityValue = source
    }

    override fun getFragmentShader(): String {
        // mask.r is the per-pixel mix weight: 0 keeps the original colour, 1 takes the full lookup
        // result, and 0.5 lands halfway between the two.
        return "precision highp float;\n" +
                "uniform sampler2D ${GLProgram.samplerUniform()}0;\n" +
                "uniform sampler2D ${GLProgram.samplerUniform()}1;\n" +
                "uniform sampler2D ${GLProgram.samplerUniform()}2;\n" +
                "" +
                "varying vec2 ${GLProgram.varyingCoordinate()}0;\n" +
                "varying vec2 ${GLProgram.varyingCoordinate()}1;\n" +
                "" +
                "uniform float intensity;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform int LUTDimension;\n" +
                "\n" +
                "${ShaderLibrary.GlslFunctions.lookupFunctions()}" +
                "\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${GLProgram.samplerUniform()}0, ${GLProgram.varyingCoordinate()}0);\n" +
                "    vec4 inputColor = colorLookup2DSquareLUT(color, LUTDimension, intensity, ${GLProgram.samplerUniform()}2, width, height);\n" +
                "    vec4 mask = texture2D(${GLProgram.samplerUniform()}1, ${GLProgram.varyingCoordinate()}1);\n" +
                "    gl_FragColor = mix(color, inputColor, mask.r);\n" +
                "}"
    }

    override fun getVertexShader(): String {
        return "attribute vec4 ${GLProgram.positionAttribute()};\n" +
                "attribute vec2 ${GLProgram.textureCoordAttribute()}0;\n" +
                "attribute vec2 ${GLProgram.textureCoordAttribute()}1;\n" +
                "" +
                "varying vec2 ${GLProgram.varyingCoordinate()}0;\n" +
                "varying vec2 ${GLProgram.varyingCoordinate()}1;\n" +
                "void main() {\n" +
                "    ${GLProgram.varyingCoordinate()}0 = ${GLProgram.textureCoordAttribute()}0;\n" +
                "    ${GLProgram.varyingCoordinate()}1 = ${GLProgram.textureCoordAttribute()}1;\n" +
                "    gl_Position = position;\n" +
                "}\n"
    }

    /**
     * The lookups query the program object, so this has to run after that program has been built.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()

        intensityHandle = GLES20.glGetUniformLocation(program, intensityUniform)
        lutDimensionHandle = GLES20.glGetUniformLocation(program, lutDimensionUniform)
        widthHandle = GLES20.glGetUniformLocation(program, widthUniform)
        heightHandle = GLES20.glGetUniformLocation(program, heightUniform)
    }

    override fun passShaderValues(floats: Array<FloatArray>?, integers: Array<Int>?) {
        super.passShaderValues(floats, integers)

        GLES20.glUniform1f(intensityHandle, intensityValue)
        // The lookup table dimension is always sent as this fixed value, since no setter changes
        // it.
        GLES20.glUniform1i(lutDimensionHandle, 16)
        GLES20.glUniform1f(widthHandle, widthValue)
        GLES20.glUniform1f(heightHandle, heightValue)
    }
}
