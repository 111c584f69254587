/*
 * Draws a poster image over the whole frame and a caption strip near the bottom, both
 * alpha-blended on top of the base filter's output. Each newTextureReady copies the source size,
 * decodes posterPath into a texture once, and rebuilds the caption texture when none exists or
 * isSourceChanged is set, then hands off to the superclass. drawSub runs the base draw first, then
 * calls each setup method followed by its matching quad method, since the setup binds the buffers
 * and texture that the draw call uses. initSource and changeSource only store values, so changes
 * appear at the next newTextureReady.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Typeface
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils
import project.android.imageprocessing.c.b_2
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

// 海报滤镜
class PosterFilter : BasicFilter() {
    // 海报图片顶点与纹理坐标
    private var vertexCoordinateBb: ByteBuffer? = null
    private var vertexCoordinateFb: FloatBuffer? = null
    private var textureCoordinateBb: ByteBuffer? = null
    private var textureCoordinateFb: FloatBuffer? = null

    // 海报提示文字顶点与纹理坐标
    private var vertexCoordinateBbText: ByteBuffer? = null
    private var vertexCoordinateFbText: FloatBuffer? = null
    private var textureCoordinateBbText: ByteBuffer? = null
    private var textureCoordinateFbText: FloatBuffer? = null

    /**
     * Zero means no texture yet, and newTextureReady uses that as its cue to create one.
     */
    private var posterTexture: Int = 0
    private var textTexture: Int = 0
    /**
     * Set by initSource and changeSource, and cleared once the caption texture has been rebuilt.
     */
    private var isSourceChanged = false
    private var posterPath = ""
    private var tipText = ""

    // 海报图片顶点与纹理坐标
    private var vertexCoordinate = floatArrayOf(-1f, -1f, -1f, 1f, 1f, -1f, 1f, 1f)
    /**
     * The bottom-left vertex gets v=1 and the top-left gets v=0, so the texture's first row lands
     * at the top of the quad.
     */
    private var textureCoordinate = floatArrayOf(
        0f, 1f,
        0f, 0f,
        1f, 1f,
        1f, 0f
    )

    // 海报提示文字的顶点坐标
    private val vertexCoordinateText: FloatArray
    private val textureCoordinateText = floatArrayOf(
        0f, 1f,
        0f, 0f,
        1f, 1f,
        1f, 0f
    )

    /**
     * Caption corners are given as fractions of the frame with y growing downward, then mapped to
     * clip space as x*2-1 and 1-y*2. For example, p3 (0.0293, 0.87) becomes (-0.9413, -0.74) and
     * p1's y of 0.77 becomes -0.54, so the strip covers 77% to 87% of the way down. The order p3,
     * p1, p4, p2 gives bottom-left, top-left, bottom-right, top-right for the triangle strip,
     * which matches textureCoordinateText.
     */
    init {
        val p1 = PointF(0.029333333f, 0.77f)
        val p2 = PointF(0.96933335f, 0.77f)
        val p3 = PointF(0.029333333f, 0.87f)
        val p4 = PointF(0.96933335f, 0.87f)

        vertexCoordinateText = floatArrayOf(
            p3.x * 2 - 1, 1 - p3.y * 2,
            p1.x * 2 - 1, 1 - p1.y * 2,
            p4.x * 2 - 1, 1 - p4.y * 2,
            p2.x * 2 - 1, 1 - p2.y * 2
        )
    }

    override fun drawSub() {
        super.drawSub()
        GLES20.glEnable(GLES20.GL_BLEND)
        // Color uses ordinary src-alpha over. Alpha is computed as srcA + dstA*(1-srcA), so the
        // written alpha is not scaled by srcA a second time.
        GLES20.glBlendFuncSeparate(
            GLES20.GL_SRC_ALPHA,
            GLES20.GL_ONE_MINUS_SRC_ALPHA,
            GLES20.GL_ONE,
            GLES20.GL_ONE_MINUS_SRC_ALPHA
        )
        // The poster is drawn before the caption so the caption ends up on top of it.
        drawPoster()
        drawPosterQuad()
        drawText()
        drawTextQuad()
        // Blending is switched off again so later draws are not blended by this state.
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    private fun drawPoster() {
        // The direct buffer is reallocated only when it is missing or its byte size differs from
        // float count times 4. That is 32 bytes for 8 floats, so after the first frame the buffer
        // is reused.
        if (null == vertexCoordinateBb || vertexCoordinateBb!!.capacity() != vertexCoordinate.size * 4) {

            vertexCoordinateBb = ByteBuffer.allocateDirect(vertexCoordinate.size * 4)
                .order(ByteOrder.nativeOrder())

            vertexCoordinateFb = vertexCoordinateBb!!.asFloatBuffer()
        }
        vertexCoordinateFb!!.put(vertexCoordinate)
        // put leaves the position at the end, and the attribute pointer reads from the current
        // position, so it has to be rewound to 0.
        vertexCoordinateFb!!.position(0)

        if (null == textureCoordinateBb || textureCoordinateBb!!.capacity() != textureCoordinate.size * 4) {

            textureCoordinateBb = ByteBuffer.allocateDirect(textureCoordinate.size * 4)
                .order(ByteOrder.nativeOrder())

            textureCoordinateFb = textureCoordinateBb!!.asFloatBuffer()
        }

        textureCoordinateFb!!.put(textureCoordinate)
        textureCoordinateFb!!.position(0)

        GLES20.glVertexAttribPointer(
            positionHandle, 2, GLES20.GL_FLOAT,
            false, 0, vertexCoordinateFb
        )

        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT,
            false, 0, textureCoordinateFb
        )

        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, posterTexture)

        GLES20.glUniform1i(textureHandle, 0)
    }

    private fun drawPosterQuad() {
        // Four vertices in a strip make two triangles that cover the quad bound by drawPoster.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(textureHandle)
    }

    private fun drawText() {
        if (null == vertexCoordinateBbText || vertexCoordinateBbText!!.capacity() != vertexCoordinateText.size * 4) {

            vertexCoordinateBbText = ByteBuffer.allocateDirect(vertexCoordinateText.size * 4)
                .order(ByteOrder.nativeOrder())

            vertexCoordinateFbText = vertexCoordinateBbText!!.asFloatBuffer()
        }
        vertexCoordinateFbText!!.put(vertexCoordinateText)
        vertexCoordinateFbText!!.position(0)

        if (null == textureCoordinateBbText || textureCoordinateBbText!!.capacity() != textureCoordinateText.size * 4) {

            textureCoordinateBbText = ByteBuffer.allocateDirect(textureCoordinateText.size * 4)
                .order(ByteOrder.nativeOrder())
        }
        textureCoordinateFbText = textureCoordinateBbText!!.asFloatBuffer()

        textureCoordinateFbText!!.put(textureCoordinateText)
        textureCoordinateFbText!!.position(0)

        GLES20.glVertexAttribPointer(
            positionHandle, 2, GLES20.GL_FLOAT,
            false, 0, vertexCoordinateFbText
        )

        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT,
            false, 0, textureCoordinateFbText
        )

        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textTexture)

        GLES20.glUniform1i(textureHandle, 0)
    }

    private fun drawTextQuad() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(textureHandle)
    }

    private fun createTextImage(): Bitmap {
        // The bitmap is the filter width less 8dp on each side, so width must already be set by
        // newTextureReady.
        val width = width - SystemUtils.dpToPx(8f) * 2
        val height = SystemUtils.dpToPx(25f)
        val textSize = SystemUtils.dpToPx(14f)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = SystemUtils.getColorValue(R.color.color_e600000)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        val textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = -0x10000
        textPaint.setShadowLayer(
            SystemUtils.dpToPx(1f).toFloat(),
            SystemUtils.dpToPx(3f).toFloat(),
            SystemUtils.dpToPx(1f).toFloat(),
            -16776961
        )
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = textSize.toFloat()
        // The x position treats every character as textSize wide. With width 1000, 4 characters
        // and textSize 40, x = 500 - 80 = 420. The baseline sits a third of textSize below the
        // middle, all in integer math: height 75 and textSize 42 give 37 + 14 = 51.
        canvas.drawText(
            tipText,
            (width / 2 - (tipText.length * textSize / 2)).toFloat(), (height / 2 + textSize / 3).toFloat(),
            textPaint
        )

        return bitmap
    }

    /**
     * A new path is only decoded while posterTexture is 0, so once a poster texture exists, a
     * later path takes effect only after destroy.
     */
    fun initSource(path: String, tip: String) {
        posterPath = path
        tipText = tip
        isSourceChanged = true
    }

    fun changeSource(tip: String) {
        tipText = tip
        isSourceChanged = true
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // source must be non-null, because the !! throws otherwise.
        setWidth(source!!.width)
        setHeight(source.height)

        if (!TextUtils.isEmpty(posterPath) && posterTexture == 0) {
            val mmFrameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(mmFrameInfo, posterPath)
            posterTexture = TextureHelper.bitmapToTexture(mmFrameInfo)
        }
        if (textTexture == 0 || isSourceChanged) {
            val bitmap = createTextImage()
            // The previous caption texture is deleted before being replaced, so each rebuild does
            // not leave a texture behind.
            if (textTexture != 0) GLES20.glDeleteTextures(1, intArrayOf(textTexture), 0)
            textTexture = b_2.a(bitmap)
            // The bitmap is recycled right after the texture is made from it and is not used
            // again.
            bitmap.recycle()
            isSourceChanged = false
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        // Reset so a later draw uploads both again.
        if (posterTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(posterTexture), 0)
            posterTexture = 0
        }
        if (textTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textTexture), 0)
            textTexture = 0
        }
    }
}
