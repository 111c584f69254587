package com.seltezo.hdcamera.media.filter.effect.glitter

import android.opengl.GLES20
import android.os.SystemClock
import project.android.imageprocessing.filter.BasicFilter

// Glitter: bright spots of the frame throw twinkling four-pointed star rays along the axes and diagonals.
class GlitterFilter : BasicFilter() {
    private val startTime = SystemClock.elapsedRealtime()
    private var texelHandle = 0
    private var timeHandle = 0

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform vec2 texel;\n" +
                "uniform float time;\n" +
                "varying vec2 textureCoordinate;\n" +
                "float spark(vec2 pos) {\n" +
                "  vec3 c = texture2D(inputImageTexture0, pos).rgb;\n" +
                "  return max(0.0, dot(c, vec3(0.299, 0.587, 0.114)) - 0.82) / 0.18;\n" +
                "}\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  float rays = 0.0;\n" +
                "  for (int i = 1; i <= 8; i++) {\n" +
                "    float d = float(i) * 3.0;\n" +
                "    float w = 1.0 - float(i) / 9.0;\n" +
                "    rays += w * (spark(textureCoordinate + vec2(d, 0.0) * texel) + spark(textureCoordinate - vec2(d, 0.0) * texel)\n" +
                "        + spark(textureCoordinate + vec2(0.0, d) * texel) + spark(textureCoordinate - vec2(0.0, d) * texel));\n" +
                "    rays += 0.5 * w * (spark(textureCoordinate + vec2(d, d) * texel * 0.7) + spark(textureCoordinate - vec2(d, d) * texel * 0.7));\n" +
                "  }\n" +
                "  float twinkle = 0.6 + 0.4 * sin(time * 6.0 + dot(textureCoordinate, vec2(91.0, 53.0)));\n" +
                "  gl_FragColor = vec4(min(color.rgb + vec3(rays * 0.12 * twinkle), 1.0), color.a);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        texelHandle = GLES20.glGetUniformLocation(programHandle, "texel")
        timeHandle = GLES20.glGetUniformLocation(programHandle, "time")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform2f(texelHandle, 1f / Math.max(1, width), 1f / Math.max(1, height))
        GLES20.glUniform1f(timeHandle, (SystemClock.elapsedRealtime() - startTime) / 1000f)
    }
}
