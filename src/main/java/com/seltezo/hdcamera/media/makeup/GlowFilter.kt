package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import project.android.imageprocessing.filter.BasicFilter

// Sharpens the input by intensity (input plus intensity times its difference from a 3x3 blur); the makeup uses its output to make the eyes sparkle.
open class GlowFilter : BasicFilter() {
    var intensity = 0f
    private var intensityHandle = 0
    private var texelHandle = 0

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform float intensity;\n" +
                "uniform vec2 texel;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 c = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec3 sum = vec3(0.0);\n" +
                "  for (int x = -1; x <= 1; x++) {\n" +
                "    for (int y = -1; y <= 1; y++) {\n" +
                "      sum += texture2D(inputImageTexture0, textureCoordinate + vec2(float(x), float(y)) * texel).rgb;\n" +
                "    }\n" +
                "  }\n" +
                "  gl_FragColor = vec4(clamp(c.rgb + (c.rgb - sum / 9.0) * intensity, 0.0, 1.0), c.a);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
        texelHandle = GLES20.glGetUniformLocation(programHandle, "texel")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(intensityHandle, intensity)
        GLES20.glUniform2f(texelHandle, 1f / Math.max(1, width), 1f / Math.max(1, height))
    }
}
