/*
 * Keeps the blurred input only where the segmentation mask is set. Before each frame,
 * newTextureReady uploads mmcvInfo's segment bytes into a luminance texture sized to the source
 * frame, then passes the frame on. passShaderValues binds that mask to unit 1. The shader writes
 * mask times blurred red into red, zero into green and blue, and 1 into alpha. Example: blurred
 * 0.8 and mask 0.5 give red 0.4.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import android.opengl.GLES20
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * Multiplies the blurred input's red channel by the segmentation mask.
 */
class BlurMaskFilter : BasicFilter() {
    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    float blurred = texture2D(inputImageTexture0, textureCoordinate).r;\n" +
                "    float mask = texture2D(inputImageTexture1, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).r;\n" +
                "    gl_FragColor = vec4(mask * blurred, 0.0, 0.0, 1.0);\n" +
                "}\n"
    }

    /**
     * Created on the first upload and refilled in place after that; 0 until segment data first
     * arrives.
     */
    private var maskTexture = 0
    private var maskTextureHandle = 0
    /**
     * Set from outside; if it is null or has no segment data, the previous mask stays bound.
     */
    var mmcvInfo: MMCVInfo? = null

    override fun initShaderHandles() {
        super.initShaderHandles()
        maskTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
    }

    override fun passShaderValues() {
        super.passShaderValues()

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
        GLES20.glUniform1i(maskTextureHandle, 1)
    }

    // Uploads the segmentation data as a luminance texture, reusing the texture once created
    private fun loadTexture(w: Int, h: Int) {
        val segmentData = mmcvInfo?.segmentData
        if (mmcvInfo == null || mmcvInfo!!.segmentData == null) {
            return
        }
        // Width and height come from the source, so the segment bytes are uploaded as a frame of
        // the source's size.
        if (maskTexture == 0) {
            maskTexture = TextureHelper.byteToLuminanceTexture(segmentData, w, h)
        } else {
            TextureHelper.byteToLuminanceTextureBytextureId(maskTexture, segmentData, w, h)
        }

    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        loadTexture(source!!.getWidth(), source!!.getHeight())
        super.newTextureReady(texture, source, newData)
    }
}
