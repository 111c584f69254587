/*
 * Blurs skin only inside face regions: the constructor turns a pixel blur radius into an even tap
 * size, and that size feeds the two-pass shaders from `v.a` and `v.b`. Each frame,
 * `setFaceParameter` stores the detected faces and `setMMCVInfo` sets the landmark frame size.
 * `drawSub` then triangulates the landmarks into vertex and texture-coordinate arrays and draws
 * them with the filter's program. The face list is cleared after every draw, so faces have to be
 * supplied again before each frame.
 */
package com.seltezo.hdcamera.media.beautifier

import android.opengl.GLES20
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.entity.FaceParameter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.pow
import project.android.imageprocessing.b.f.v
import project.android.imageprocessing.filter.TwoPassMultiPixelFilter

class FaceSkinBlurFilter(
    blurRadiusInPixels: Float
): TwoPassMultiPixelFilter(), FaceDetectInterface {

    /**
     * Even tap count passed to both shader builders; fixed at construction.
     */
    private val blurSize: Float
    /** 面部参数 */
    private val faces = mutableListOf<FaceParameter>()
    /** 人脸识别坐标的帧宽度 */
    var faceWidth: Int = 0
    /** 人脸识别坐标的帧高度 */
    var faceHeight: Int = 0

    init {
        // A negative radius turns the blur off. A radius of 0 gives a NaN sigma, because zero
        // times negative infinity is NaN, and `toInt()` turns NaN into 0.
        blurSize = if (blurRadiusInPixels < 0) {
            0f
        } else {
            //User passed in a desired blur radius in pixels, calculate the necessary sigma
            val minimumWeightToFindEdgeInRadius = 1.0 / 256.0
            // Solves for the distance at which a Gaussian of this spread falls to 1/256. For
            // radius 4 this gives about 10.18, and for radius 1 about 3.04.
            val sigma = Math.sqrt(blurRadiusInPixels.toDouble().pow(2.0) * -2.0 * Math.log(minimumWeightToFindEdgeInRadius * Math.sqrt(blurRadiusInPixels.toDouble().pow(2.0) * (2.0 * Math.PI))))
            val count = Math.floor(sigma).toInt()
            // Odd counts are raised by one to make them even. For radius 1, floor 3 becomes 4; for
            // radius 4, floor 10 stays 10.
            count.toFloat() + (count.toFloat() % 2)
        }
    }

    /**
     * Replaces the faces rather than adding to them. A null or empty collection leaves the filter
     * with no faces, so the next `drawSub` draws nothing.
     */
    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        faces.clear()
        if (multiFace == null || multiFace.isEmpty()) {
            return
        }
        faces.addAll(multiFace)
    }

    /** 顶点数组Buffer */
    private var vertexByteBuffer: ByteBuffer? = null
    private var vertexBuffer: FloatBuffer? = null

    /** 纹理坐标数组Buffer */
    private var texCoordByteBuffer: ByteBuffer? = null
    private var texCoordBuffer: FloatBuffer? = null

    /** 通过人脸坐标获取三角剖分法的顶坐标、纹理坐标数据，重用obj中变量 */
    override fun drawSub() {

        GLES20.glUseProgram(programHandle)

        if (faces.isNotEmpty()) {
            val landMark104s = mutableListOf<FloatArray>()
            faces.forEach {
                // Every face must carry `landMark104`; a null value throws here.
                landMark104s.add(it.landMark104!!)
            }
            val triFist = FaceTriangulation.instance
            // Height is passed before width. Element 0 of the result is used as vertex positions
            // and element 1 as texture coordinates, each read as pairs of floats.
            val triangles = triFist.getFaceTriangulationBoundingBox(
                landMark104s.toTypedArray(),
                faceHeight ,
                faceWidth
            )

            val verticesBuffer = triangles[0]
            val textureVertexBuffer = triangles[1]

            passShaderValues()

            // Direct, native-order buffers are made once, sized from the first face frame's
            // arrays, and reused on later frames.
            if (vertexByteBuffer == null) {
                vertexByteBuffer = ByteBuffer.allocateDirect(verticesBuffer.size * 4)
                vertexByteBuffer!!.order(ByteOrder.nativeOrder())
            }
            if (vertexBuffer == null) {
                vertexBuffer = vertexByteBuffer!!.asFloatBuffer()
            }

            // The clear/put/flip sequence rewinds the buffer so GL reads from position 0 up to the
            // new data's end.
            vertexBuffer!!.clear()
            vertexBuffer!!.put(verticesBuffer)
            vertexBuffer!!.flip()

            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
            GLES20.glEnableVertexAttribArray(positionHandle)

            if (texCoordByteBuffer == null) {
                texCoordByteBuffer = ByteBuffer.allocateDirect(textureVertexBuffer.size * 4)
                texCoordByteBuffer!!.order(ByteOrder.nativeOrder())
            }
            if (texCoordBuffer == null) {
                texCoordBuffer = texCoordByteBuffer!!.asFloatBuffer()
            }

            texCoordBuffer!!.clear()
            texCoordBuffer!!.put(textureVertexBuffer)
            texCoordBuffer!!.flip()

            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
            GLES20.glEnableVertexAttribArray(texCoordHandle)

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,4)
        }
        // Cleared even when nothing was drawn, so stale faces never carry over to a later frame.
        faces.clear()

    }

    //======== 磨皮Filter ==========================================================
    override fun getVertexShader() = v.a(blurSize, blurSize)

    override fun getFragmentShader() = v.b(blurSize, blurSize)

    override fun setMMCVInfo(mmCVInfo: MMCVInfo?) {
        if (mmCVInfo == null) return

        // Only odd multiples of 90 (90, 270) keep width and height as given. Other values, such as
        // 0 or 180, swap them: at 0 with a 720×1280 frame, `faceHeight` becomes 720.
        if (mmCVInfo.restoreDegree % 90 == 0 && mmCVInfo.restoreDegree % 180 != 0) {
            faceHeight = mmCVInfo.height
            faceWidth = mmCVInfo.width
        } else {
            faceHeight = mmCVInfo.width
            faceWidth = mmCVInfo.height
        }
    }
}
