package com.seltezo.hdcamera.media.filter

import android.opengl.GLES20

// Separable Gaussian blur: the first pass blurs along x, the second along y; radius is the tap spacing in pixels.
class CXGaussianBlurFilter(private val radius: Float) : TwoPassFilter() {
    private var offsetHandle = 0

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform vec2 texelOffset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 sum = texture2D(inputImageTexture0, textureCoordinate) * 0.2270270;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate + texelOffset * 1.3846154) * 0.3162162;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate - texelOffset * 1.3846154) * 0.3162162;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate + texelOffset * 3.2307692) * 0.0702703;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate - texelOffset * 3.2307692) * 0.0702703;\n" +
                "  gl_FragColor = sum;\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        offsetHandle = GLES20.glGetUniformLocation(programHandle, "texelOffset")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        if (currentPass == 1) {
            GLES20.glUniform2f(offsetHandle, radius / Math.max(1, width), 0f)
        } else {
            GLES20.glUniform2f(offsetHandle, 0f, radius / Math.max(1, height))
        }
    }
}
