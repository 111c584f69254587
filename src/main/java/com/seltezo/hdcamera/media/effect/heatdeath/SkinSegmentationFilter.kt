/*
 * Turns each frame into a black-and-white skin mask. The shader keeps pixels whose HSV falls in a
 * fixed band and replaces all others with black. It then converts the kept color to gray and
 * writes opaque white if that gray exceeds threshold, otherwise all zeros. threshold is a public
 * field that passShaderValues pushes on every pass.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter

// 皮肤分隔滤镜
class SkinSegmentationFilter : BasicFilter() {
    /**
     * A pixel becomes white only if its gray value is strictly greater than this.
     */
    var threshold = 0.01f
    private var thresholdHandle: Int = 0
    /**
     * This must match the uniform declared in getFragmentShader. Otherwise glGetUniformLocation
     * returns -1, and GL silently ignores the glUniform1f call for that location.
     */
    private val thresholdUniformName = "threadshold"

    override fun initShaderHandles() {
        super.initShaderHandles()
        thresholdHandle = GLES20.glGetUniformLocation(programHandle, thresholdUniformName)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(thresholdHandle, threshold)
    }

    /**
     * The empty branch leaves a pixel's HSV unchanged when h is in (0, 0.5), s in (0.15, 0.9) and
     * v in (0.2, 0.95), all bounds exclusive. For example, s 0.4 with h 0.05 and v 0.7 is kept,
     * while s 0.05 is replaced with black.
     */
    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float threadshold;\n" +
                "\n" +
                ShaderLibrary.rgbToHsv() + "\n" +
                ShaderLibrary.hsvToRgb() + "\n" +
                ShaderLibrary.rgbToGray() +
                "\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    vec3 hsv = rgb2hsv(color.rgb);\n" +
                "    float h = hsv.x;\n" +
                "    float s = hsv.y;\n" +
                "    float v = hsv.z;\n" +
                "    if (h > 0.0 && h < 0.5 && s > 0.15 && s < 0.9 && v > 0.2 && v < 0.95) {\n" +
                "    \n" +
                "    } else {\n" +
                "        hsv = rgb2hsv(vec3(0.0));\n" +
                "    }\n" +
                "    vec3 rgbColor = hsv2rgb(hsv);\n" +
                "    vec3 grayColor = rgb2gray(rgbColor);\n" +
                "    if (grayColor.r > threadshold) {\n" +
                "        gl_FragColor = vec4(1.0);\n" +
                "    } else {\n" +
                "        gl_FragColor = vec4(0.0);\n" +
                "    }\n" +
                "}\n"
    }
}
