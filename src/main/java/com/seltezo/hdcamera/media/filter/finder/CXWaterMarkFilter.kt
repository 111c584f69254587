package com.seltezo.hdcamera.media.filter.finder

import android.opengl.GLES20
import android.text.TextUtils
import com.seltezo.hdcamera.media.filter.loadImageTexture
import project.android.imageprocessing.b.a_2

// Stamps the watermark image into the corner that is bottom right as the picture is viewed (rotation in degrees), a quarter of the shorter side wide.
class CXWaterMarkFilter : a_2() {
    private var path: String? = null
    private var pathChanged = false
    private var markTexture = 0
    private var rotation = 0
    private var markHandle = 0
    private var rectHandle = 0
    private var turnsHandle = 0

    fun setSkinQualityAnalyzerPath(path: String?) {
        this.path = path
        pathChanged = true
    }

    fun setRotation(degrees: Int) {
        rotation = ((degrees % 360) + 360) % 360
    }

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D markTexture;\n" +
                "uniform vec4 rect;\n" +
                "uniform int turns;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 base = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec2 p = (textureCoordinate - rect.xy) / rect.zw;\n" +
                "  if (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) { gl_FragColor = base; return; }\n" +
                "  if (turns == 1) p = vec2(p.y, 1.0 - p.x);\n" +
                "  else if (turns == 2) p = vec2(1.0 - p.x, 1.0 - p.y);\n" +
                "  else if (turns == 3) p = vec2(1.0 - p.y, p.x);\n" +
                "  vec4 mark = texture2D(markTexture, vec2(p.x, 1.0 - p.y));\n" +
                "  gl_FragColor = vec4(mix(base.rgb, mark.rgb, mark.a), base.a);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        markHandle = GLES20.glGetUniformLocation(programHandle, "markTexture")
        rectHandle = GLES20.glGetUniformLocation(programHandle, "rect")
        turnsHandle = GLES20.glGetUniformLocation(programHandle, "turns")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        if ((markTexture == 0 || pathChanged) && !TextUtils.isEmpty(path)) {
            val texture = loadImageTexture(markTexture, path!!)
            if (texture != 0) markTexture = texture
            pathChanged = false
        }
        // The mark is square in pixels; its corner follows the rotation so it sits bottom right when viewed upright.
        val side = Math.min(width, height) / 4f
        val w = side / Math.max(1, width)
        val h = side / Math.max(1, height)
        val margin = 0.03f
        val turns = rotation / 90
        val x = if (turns == 0 || turns == 3) 1f - w - margin else margin
        val y = if (turns == 0 || turns == 1) margin else 1f - h - margin
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, markTexture)
        GLES20.glUniform1i(markHandle, 1)
        // Without an image the rect lies outside the frame and the input passes unchanged.
        if (markTexture == 0) GLES20.glUniform4f(rectHandle, 2f, 2f, 1f, 1f) else GLES20.glUniform4f(rectHandle, x, y, w, h)
        GLES20.glUniform1i(turnsHandle, turns)
    }

    override fun destroy() {
        super.destroy()
        if (markTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(markTexture), 0)
            markTexture = 0
        }
    }
}
