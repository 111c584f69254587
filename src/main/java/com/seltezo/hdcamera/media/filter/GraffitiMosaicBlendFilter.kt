/*
 * Composites an incoming frame with a bitmap held as a second texture. setBlendBitmap may run on
 * any thread; it stores the bitmap under lockObject and only flags a change. The next
 * newTextureReady swaps the texture to the handle from b_2.a, then feeds both textures to the
 * parent.
 */
package com.seltezo.hdcamera.media.filter

import android.graphics.Bitmap
import android.opengl.GLES20
import project.android.imageprocessing.c.b_2
import project.android.imageprocessing.filter.MultiInputFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 绘制两个纹理的一个twoInputFilter。
 * 利用Blend的纹理rgba透明作为覆盖区域。
 */
class GraffitiMosaicBlendFilter : MultiInputFilter(2) {


    private var maskBitmap: Bitmap? = null
    /**
     * A value of 0 means no texture handle is held yet.
     */
    private var mask_texture = 0
    private var bitMapChanged = false
    private var hasBitmap = false


    override fun getFragmentShader(): String {
        return GraffitiMosaicComposeFilterFrageShader
    }

    override fun newTextureReady(
        texture: Int,
        source: GLTextureOutputRenderer,
        newData: Boolean
    ) {

        // Rebinds the slots whenever the source differs from slot 0: the frame goes to slot 0 and
        // this filter, as the mask's source, goes to slot 1.
        if (filterLocations.size < 2 || source != filterLocations[0]) {
            clearRegisteredFilterLocations()
            registerFilterLocation(
                source,
                0
            )
            registerFilterLocation(this, 1)
        }

        // Deletes the old handle before replacing it, so a changed bitmap does not leave the
        // previous texture allocated.
        if (mask_texture == 0 || bitMapChanged) {
            if (mask_texture != 0) GLES20.glDeleteTextures(1, intArrayOf(mask_texture), 0)
            mask_texture = b_2.a(maskBitmap)
            bitMapChanged = false
        }

        // The mask goes in under this filter's own slot before the frame goes in under the
        // source's slot.
        super.newTextureReady(mask_texture, this, newData)
        super.newTextureReady(texture, source, newData)
    }

    /**
     * Resets the handle to 0, so a later newTextureReady would create a new mask texture.
     */
    override fun destroy() {
        super.destroy()
        if (mask_texture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mask_texture), 0)
            mask_texture = 0
        }

    }

    fun setBlendBitmap(maskMap: Bitmap) {
        synchronized(lockObject) {
            maskBitmap = maskMap
            bitMapChanged = true
        }
    }

    companion object {
        /**
         * Reads the mask with y flipped. Where mask alpha is above 0 the output is the frame's
         * pixel; elsewhere it is the mask's own pixel.
         */
        private val GraffitiMosaicComposeFilterFrageShader: String =
            (" precision lowp float;\nuniform sampler2D inputImageTexture0;\nuniform sampler2D inputImageTexture1;\nvarying vec2 textureCoordinate;\n \n void main() {\n" +
                    "  vec2 textCood = textureCoordinate;  vec2 textCanvas = vec2(textCood.x,1.0 - textCood.y);     vec4 originalImage = texture2D(inputImageTexture0, textCood);\n" +
                    "     vec4 canvasImage = texture2D(inputImageTexture1,textCanvas);\n" +
                    "     \n" +
                    "     if (canvasImage.a > 0.0) {\n" +
                    "         gl_FragColor = originalImage;\n" +
                    "     } else {\n" +
                    "         gl_FragColor = canvasImage;\n" +
                    "     }\n" +
                    " }\n")
    }
}
