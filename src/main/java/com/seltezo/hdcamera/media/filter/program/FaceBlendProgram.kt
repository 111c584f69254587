package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

// Blends a mask image laid on the face mesh over the frame: texture 0 is the frame, texture 1 the mask sampled at the mesh's reference coordinates.
class FaceBlendProgram : BasicProgram(2, 2) {
    var alpha: Float = 1f
    private var intensity: Float = 1f
    private var blendType: Int = 0
    private var alphaHandle = 0
    private var intensityHandle = 0
    private var blendTypeHandle = 0

    @set:JvmName("useDrawType")
    var drawType: Int = GLES20.GL_TRIANGLES
        set(value) {
            field = value
            setDrawType(value)
        }

    fun setIntensity(value: Float) {
        intensity = value
    }

    fun setEyeLids(value: Float) = setIntensity(value)

    fun setBlendType(type: String) {
        blendType = when (type.lowercase()) {
            "multiply" -> 1
            "overlay" -> 2
            "softlight" -> 3
            else -> 0
        }
    }

    fun setBlendMode(mode: String) = setBlendType(mode)

    fun setFaceArray(faceArray: Array<FloatArray>?, textures: Array<Int>?) = setData(faceArray, textures)

    fun draw() = drawFrame()

    override fun getSubFrameShader(): String = "precision mediump float;\n" +
            "uniform sampler2D ${samplerPrefix}0;\n" +
            "uniform sampler2D ${samplerPrefix}1;\n" +
            "varying vec2 ${varyingPrefix}0;\n" +
            "varying vec2 ${varyingPrefix}1;\n" +
            "uniform float alpha;\n" +
            "uniform float intensity;\n" +
            "uniform int blendType;\n" +
            ShaderLibrary.GlslFunctions.normalBlendFunction() +
            ShaderLibrary.GlslFunctions.multiplyBlendFunction() +
            ShaderLibrary.GlslFunctions.overlayBlendFunction() +
            ShaderLibrary.GlslFunctions.softLightBlendFunction() +
            "void main() {\n" +
            "    vec4 base = texture2D(${samplerPrefix}0, ${varyingPrefix}0);\n" +
            "    vec4 mask = texture2D(${samplerPrefix}1, ${varyingPrefix}1);\n" +
            "    vec4 blended;\n" +
            "    if (blendType == 1) blended = multiplyBlend(base, mask);\n" +
            "    else if (blendType == 2) blended = overlayBlend(base, mask);\n" +
            "    else if (blendType == 3) blended = softLightBlend(base, mask);\n" +
            "    else blended = normalBlend(base, mask);\n" +
            "    gl_FragColor = vec4(mix(base.rgb, blended.rgb, clamp(mask.a * intensity * alpha, 0.0, 1.0)), base.a);\n" +
            "}\n"

    override fun initShaderHandles() {
        super.initShaderHandles()
        alphaHandle = GLES20.glGetUniformLocation(programHandle, "alpha")
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
        blendTypeHandle = GLES20.glGetUniformLocation(programHandle, "blendType")
    }

    override fun passShaderValues(fs: Array<FloatArray>?, integers: Array<Int>?) {
        super.passShaderValues(fs, integers)
        GLES20.glUniform1f(alphaHandle, alpha)
        GLES20.glUniform1f(intensityHandle, intensity)
        GLES20.glUniform1i(blendTypeHandle, blendType)
    }
}
