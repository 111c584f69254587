/*
 * Recolours a frame through a lookup-table image and blends the result back in by a mask. Each
 * frame, newTextureReady first makes sure the lookup image is decoded and uploaded as a GL
 * texture, then hands the frame to the superclass. passShaderValues binds that texture to unit 2
 * and sets the image size and blacken strength. The shader mixes the original and looked-up
 * colours by the mask's red channel. Setting mLookupPath raises isSourceChanged, so the next frame
 * swaps in the new table.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.MultiInputFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * Applies a lookup-table colour change, blended in by the red channel of the mask input.
 */
class BlackenFilter : MultiInputFilter(2) {
    /**
     * Uniform locations looked up in initShaderHandles and used in passShaderValues; GL gives -1
     * for a name the shader lacks, and uploads to -1 are ignored.
     */
    private var widthHandle: Int = 0
    private var heightHandle: Int = 0
    private var blackenHandle: Int = 0
    private var lookupTextureHandle: Int = 0
    /**
     * GL texture name of the lookup image; 0 means nothing is loaded yet.
     */
    private var lookupTexture = 0
    /**
     * Assigning a path, even the same one, forces a reload on the next frame.
     */
    var mLookupPath: String = ""
        set(value) {
            field = value
            isSourceChanged = true
        }
    var isSourceChanged: Boolean = false
    /**
     * Pixel size of the decoded lookup image, sent to the shader as width and height; 0 until the
     * first load.
     */
    private var drawableWidth: Float = 0f
    private var drawableHeight: Float = 0f

    private val widthUniform = "width"
    private val heightUniform = "height"
    private val blackenUniform = "blacken"

    /**
     * Sent as the blacken uniform and never changed here.
     */
    private var blackenAmount: Float = 1.0f


    /**
     * Output is mix(color, lookup, mask.r): mask 0 keeps the original, 1 gives the full lookup
     * colour, 0.25 gives 75% original and 25% lookup.
     */
    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float blacken;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "\n" +
                ShaderLibrary.GlslFunctions.getFunctions() +
                "\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    vec4 maskColor = texture2D(inputImageTexture1, textureCoordinate);\n" +
                "    vec4 lookup = colorLookup2DSquareLUT(color, 64, blacken, inputImageTexture2, width, height);\n" +
                "    gl_FragColor = mix(color, lookup, maskColor.r);\n" +
                "}\n"

    }

    /**
     * Runs after super so the inherited handles are set first.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        lookupTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2")
        widthHandle = GLES20.glGetUniformLocation(programHandle, widthUniform)
        heightHandle = GLES20.glGetUniformLocation(programHandle, heightUniform)
        blackenHandle = GLES20.glGetUniformLocation(programHandle, blackenUniform)

    }


    override fun passShaderValues() {
        super.passShaderValues()
        // The table goes on unit 2 because the shader reads it from inputImageTexture2, and
        // glUniform1i points that sampler at unit 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture)
        GLES20.glUniform1i(lookupTextureHandle, 2)
        GLES20.glUniform1f(widthHandle, drawableWidth)
        GLES20.glUniform1f(heightHandle, drawableHeight)
        GLES20.glUniform1f(blackenHandle, this.blackenAmount)
    }

    /**
     * The table is loaded before calling super, so the superclass gets this frame only after the
     * current table is in place.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // (Re)load the lookup image when first needed or when the path changed
        if ((!TextUtils.isEmpty(mLookupPath) && lookupTexture == 0) || isSourceChanged) {
            var info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, mLookupPath)
            // The old texture is deleted before it is replaced, so changing the path does not
            // leave the previous table on the GPU.
            if (lookupTexture != 0) GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = TextureHelper.bitmapToTexture(info)
            drawableWidth = info.width.toFloat()
            drawableHeight = info.height.toFloat()
            // Cleared here, so a path change causes one reload, not a reload on every frame.
            isSourceChanged = false
        }
        super.newTextureReady(texture, source, newData)
    }

    /**
     * Frees the lookup texture this filter created as well as the superclass's resources.
     */
    override fun destroy() {
        super.destroy()
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            // Reset so a later draw loads the table again.
            lookupTexture = 0
        }
    }
}
