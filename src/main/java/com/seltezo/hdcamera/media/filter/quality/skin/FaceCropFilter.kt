/*
 * Measures skin quality from a camera texture by cropping the face's landmark bounding box into a
 * 512x512 render and reading the result back. newTextureReady records the source size; drawSub
 * renders only when every pointLandMark104 value lies in [0,1] and MediaConfig accepts the face,
 * then scores the frame. passShaderValues builds texture coordinates from the landmark box, which
 * also sets faceWidth for the later scaling. The score is a colour-deviation sum divided by the
 * triangulated face area and reported to the listener.
 */
package com.seltezo.hdcamera.media.filter.quality.skin

import android.opengl.GLES20
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class FaceCropFilter : BasicFilter() {


    private var textureWidth = 0
    private var textureHeight = 0
    private var faceWidth = 0f
    var faceArray: FloatArray? = null


    var faceParameter: FaceParameter? = null
    var listener: SkinQualityListener? = null

    private var landmarkBuffer: ByteBuffer? = null
    private var textureBuffer: FloatBuffer? = null

    /**
     * Sized once on first use from the render size set in init, so 512*512*4 RGBA bytes.
     */
    val imc2Buf by lazy { ByteBuffer.allocate(width * height * 4) }

    fun setSkinQualityListener(listener: SkinQualityListener) {
        this.listener = listener
    }

    init {
        setRenderSize(512, 512)
    }

    private fun buildParams() {
        val rectLandMark = faceParameter!!.faceArray!!

        //生成buffer
        if (landmarkBuffer == null || landmarkBuffer!!.capacity() != rectLandMark[1].size * 4) {
            landmarkBuffer = ByteBuffer.allocateDirect(rectLandMark[1].size * 4)
            landmarkBuffer!!.order(ByteOrder.nativeOrder())
            textureBuffer = landmarkBuffer!!.asFloatBuffer()
        }

        textureBuffer!!.clear()
        val a =  getBoundBoxLandmark(faceParameter!!.pointLandMark104!!)
        textureBuffer!!.put(a)

        textureBuffer!!.position(0)
    }

    override fun drawSub() {
        faceParameter ?: return
        // Normalized coordinates outside [0,1] would put the crop box outside the texture, so such
        // frames are not drawn or scored.
        if (faceParameter!!.pointLandMark104!!.all {
                    it >= 0 && it <= 1
                } && MediaConfig.isFaceValid(faceParameter)) {
            super.drawSub()
            computeSkinQuality()
        }
    }

    private fun computeSkinQuality() {
        imc2Buf.position(0)
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imc2Buf)
        var sum = 0
        // Only the first byte of each RGBA pixel is examined; a pixel counts when that byte
        // exceeds 60 and is more than 10 away from 128.
        for (i in 0 until imc2Buf.capacity() step 4) {
            val cb = Math.abs((imc2Buf[i].toInt() and 0xFF) - 128)
            if ((imc2Buf[i].toInt() and 0xFF) > 60 && cb > 10) {
                sum += cb
            }
        }
        // n is the face width in source pixels, so k rescales it to the 512-wide crop:
        // textureWidth 1080 and faceWidth 0.4 give n=432 and k≈1.185.
        val n = textureWidth * faceWidth
        val k = 512 / n

        val landmark104 = faceParameter!!.landMark104!!
        // A non-empty earlier result is passed back in to be refilled rather than reallocated.
        faceArray = getFaceTriangulation(landmark104, faceArray?.takeIf { it.isNotEmpty() })
        // An empty result means no triangulation is loaded, so nothing is reported.
        if (faceArray!!.isEmpty()) return
        val skinQuality = sum / (calcTriangleArea(faceArray!!) * k) * 100
        // The stored value keeps the first score, while the listener receives every new score.
        if (faceParameter!!.skinQuality == 0f) {
            faceParameter!!.skinQuality = skinQuality
        }

        listener?.skinQualityComplete(faceParameter!!.faceID, faceParameter!!.userId, skinQuality)

    }

    fun getFaceTriangulation(landmarks104: FloatArray, result: FloatArray?): FloatArray? {
        val faceTriangulation = FaceTriangulation.instance.faceTriangulation104Entity
                ?: return floatArrayOf()

        val res = result ?: FloatArray(faceTriangulation.indexes!!.size * 2)
        // landMark104 holds all x values first and all y values in the second half, so a point's y
        // is pointCount entries after its x.
        val pointCount = landmarks104.size / 2
        for (i in faceTriangulation.indexes!!.indices) {
            val index = faceTriangulation.indexes!![i]
            val x = landmarks104[index]
            val y = landmarks104[index + pointCount]
            res[i * 2] = x
            res[i * 2 + 1] = y
        }
        return res

    }

    // 计算每三个点构成的三角形面积之和
    private fun calcTriangleArea(points: FloatArray): Float {

        var totalArea = 0f
        // Each six floats form one triangle, and its area comes from Heron's formula; triangles
        // with a zero-length side are skipped.
        for (i in points.indices step 6) {
            val x0 = points[i]
            val y0 = points[i + 1]
            val x1 = points[i + 2]
            val y1 = points[i + 3]
            val x2 = points[i + 4]
            val y2 = points[i + 5]
            val dis1 = Math.hypot((x0 - x1).toDouble(), (y0 - y1).toDouble())
            val dis2 = Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble())
            val dis3 = Math.hypot((x2 - x0).toDouble(), (y2 - y0).toDouble())
            val halfPerimeter = (dis1 + dis2 + dis3) / 2
            if (dis1 == 0.0 || dis2 == 0.0 || dis3 == 0.0) {
                continue
            }
            val area = Math.sqrt(halfPerimeter * (halfPerimeter - dis1) * (halfPerimeter - dis2) * (halfPerimeter - dis3))
            totalArea += area.toFloat()
        }
        return totalArea

    }

    override fun passShaderValues() {
        buildParams()
        renderVertices.position(0)
        // The stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices)
        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
        GLES20.glUniform1i(textureHandle, 0)
    }

    /**
     * 得到pointLandMark104最小包围框
     */
    fun getBoundBoxLandmark(landmark: FloatArray): FloatArray {
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = Float.MIN_VALUE
        var maxY = Float.MIN_VALUE

        // Even indices are x and odd indices are y, because pointLandMark104 interleaves the
        // coordinates.
        landmark.forEachIndexed { index, fl ->
            if (index % 2 == 0) {
                minX = Math.min(fl, minX)
                maxX = Math.max(fl, maxX)
            } else {
                minY = Math.min(fl, minY)
                maxY = Math.max(fl, maxY)
            }
        }
        faceWidth = Math.abs(maxX - minX)
        // y is flipped as 1 - y to match texture space: a box with x 0.2–0.6 and y 0.3–0.7 gives
        // corners (0.2,0.3), (0.6,0.3), (0.2,0.7), (0.6,0.7).
        return floatArrayOf(minX, 1f - maxY, maxX, 1f - maxY, minX, 1f - minY, maxX, 1f - minY)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // The source size is stored before super runs, so it is ready when the frame is scored.
        textureWidth = source!!.width
        textureHeight = source.height
        super.newTextureReady(texture, source, newData)
    }


}
