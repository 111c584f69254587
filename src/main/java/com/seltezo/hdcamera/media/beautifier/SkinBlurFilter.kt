package com.seltezo.hdcamera.media.beautifier

import android.opengl.GLES20
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter

// The smoothing correction of each pixel: grey 0.5 plus half of (local mean - pixel), scaled by the faces' smoothing level and the intensity; SkinMixFilter adds it back.
class SkinBlurFilter : BasicFilter(), FaceDetectInterface {
    private var intensity = 1f
    private var level = 0f
    private var hasFace = false
    private var amountHandle = 0
    private var texelHandle = 0

    fun setIntensity(value: Float) {
        intensity = value
    }

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        level = faceParameters?.maxOfOrNull { it.xCameraWarpLevelParams.skin_smooth } ?: 0f
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        hasFace = info != null && info.maxFaceCnt > 0
    }

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform float amount;\n" +
                "uniform vec2 texel;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 base = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec3 sum = vec3(0.0);\n" +
                "  for (int i = -2; i <= 2; i++) {\n" +
                "    for (int j = -2; j <= 2; j++) {\n" +
                "      sum += texture2D(inputImageTexture0, textureCoordinate + vec2(float(i), float(j)) * texel * 2.0).rgb;\n" +
                "    }\n" +
                "  }\n" +
                "  vec3 diff = sum / 25.0 - base.rgb;\n" +
                "  gl_FragColor = vec4(clamp(vec3(0.5) + 0.5 * amount * diff, 0.0, 1.0), 1.0);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        amountHandle = GLES20.glGetUniformLocation(programHandle, "amount")
        texelHandle = GLES20.glGetUniformLocation(programHandle, "texel")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(amountHandle, if (hasFace) level * intensity else 0f)
        GLES20.glUniform2f(texelHandle, 1f / Math.max(1, width), 1f / Math.max(1, height))
    }
}
