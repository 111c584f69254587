package com.seltezo.hdcamera.media.filter.finder

import android.opengl.GLES20
import com.seltezo.hdcamera.config.settings.CameraSettings
import com.seltezo.hdcamera.foundation.util.ScreenScaleType
import project.android.imageprocessing.filter.BasicFilter

// The mask preview mode: the whole frame stays, the rows outside the chosen scale (centred, as the crop would keep them) are dimmed.
class MaskPreviewFilter : BasicFilter() {
    private var keepHandle = 0

    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform float keep;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  float outside = step(keep * 0.5, abs(textureCoordinate.y - 0.5));\n" +
                "  gl_FragColor = vec4(color.rgb * (1.0 - 0.6 * outside), color.a);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        keepHandle = GLES20.glGetUniformLocation(programHandle, "keep")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // The share of the 16:9 frame's height the scale keeps: 4:3 keeps 12 of 16 rows, 1:1 and the circle 9 of 16.
        val keep = when (CameraSettings.getInstance().aspectMode) {
            ScreenScaleType.ratio4_3 -> 0.75f
            ScreenScaleType.ratio1_1, ScreenScaleType.ratioCircle -> 0.5625f
            else -> 1f
        }
        GLES20.glUniform1f(keepHandle, keep)
    }
}
