package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

// Blends a face-mapped material (sampler 1, coordinate set 1) over the frame (sampler 0) by a named blend mode and intensity, scaled by alpha.
class FaceBlendProgram : BasicProgram(2, 2) {

    private var intensityHandle = 0
    private var typeHandle = 0
    private var alphaHandle = 0
    private var type = 4
    private var intensity = 1f
    var alpha = 1f
    var drawType: Int = GLES20.GL_TRIANGLES
        @JvmName("changeDrawType") set(value) {
            field = value
            setDrawType(value)
        }

    init {
        setDrawType(drawType)
    }

    override fun getSubFrameShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${samplerPrefix}0;\n" +
                "uniform sampler2D ${samplerPrefix}1;\n" +
                "varying vec2 ${varyingPrefix}0;\n" +
                "varying vec2 ${varyingPrefix}1;\n" +
                "uniform float intensity;\n" +
                "uniform float alpha;\n" +
                "uniform int type;\n" +
                ShaderLibrary.GlslFunctions.overlayBlendFunction() +
                ShaderLibrary.GlslFunctions.multiplyBlendFunction() +
                ShaderLibrary.GlslFunctions.softLightBlendFunction() +
                ShaderLibrary.GlslFunctions.normalBlendFunction() +
                "void main() {\n" +
                "    vec4 uCb = texture2D(${samplerPrefix}0, ${varyingPrefix}0);\n" +
                "    vec4 uCf = texture2D(${samplerPrefix}1, ${varyingPrefix}1);\n" +
                "    vec4 blended;\n" +
                "    if (type == 1) {\n" +
                "        blended = overlayBlend(uCb, uCf);\n" +
                "    } else if (type == 2) {\n" +
                "        blended = multiplyBlend(uCb, uCf);\n" +
                "    } else if (type == 3) {\n" +
                "        blended = softLightBlend(uCb, uCf);\n" +
                "    } else {\n" +
                "        blended = normalBlend(uCb, uCf);\n" +
                "    }\n" +
                "    gl_FragColor = mix(uCb, blended, clamp(intensity * alpha, 0.0, 1.0));\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
        typeHandle = GLES20.glGetUniformLocation(programHandle, "type")
        alphaHandle = GLES20.glGetUniformLocation(programHandle, "alpha")
    }

    override fun passShaderValues(fs: Array<FloatArray>?, integers: Array<Int>?) {
        super.passShaderValues(fs, integers)
        GLES20.glUniform1f(intensityHandle, intensity)
        GLES20.glUniform1f(alphaHandle, alpha)
        GLES20.glUniform1i(typeHandle, type)
    }

    fun setIntensity(value: Float) {
        intensity = value
    }

    // The eye-lids level is the blend strength of the eye-lids material.
    fun setEyeLids(value: Float) = setIntensity(value)

    // "Overlay", "Multiply", "SoftLight"; anything else blends normally.
    fun setBlendType(mode: String) {
        type = when (mode) {
            "Overlay" -> 1
            "Multiply" -> 2
            "SoftLight" -> 3
            else -> 4
        }
    }

    fun setBlendMode(mode: String) = setBlendType(mode)

    fun setFaceArray(triArray: Array<FloatArray>?, textures: Array<Int>?) = setData(triArray, textures)

    fun draw() = drawFrame()
}
