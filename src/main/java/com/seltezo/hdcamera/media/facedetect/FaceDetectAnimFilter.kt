/*
 * Draws a short image-sequence animation over each recently detected face on top of the camera
 * frame. Each drawSub call rereads the shared face list from FilterConfigHelper and skips drawing
 * while capturing, when face detection is disabled, or when there are no faces. For each face
 * still within FACE_DETECT_DURATION, a frame file is picked by elapsed time and uploaded into one
 * reused mask texture. That texture is then blended over texture_in through FaceBlendProgram along
 * the triangulated face landmarks. setMMCVInfo must run before drawing so the scale ratios are
 * set, and destroy releases the mask texture.
 */
package com.seltezo.hdcamera.media.facedetect

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.basic.CapturingFilter
import com.seltezo.hdcamera.media.basic.ShaderProgram
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.filter.program.FaceBlendProgram
import java.io.File

class FaceDetectAnimFilter : BasicProgramFilter, FaceDetectInterface, CapturingFilter {

    var realWidth = 0
    var realHeight = 0

    var radioWidth = 0f
    var radioHeight = 0f

    var faceDetectAnimDir: String? = null
    var imgs: List<String>? = null
    private var faceParameters: Collection<FaceParameter>? = null

    var arrays: Array<FloatArray>? = null
    var vertexCoords: FloatArray? = null
    var textureCoords: FloatArray? = null
    var warpPointLandmark: FloatArray? = null

    var mask_texture = 0

    override var capturing: Boolean = false

    constructor() : super() {
        addProgram(faceDetectBlendProgram)
    }

    val faceDetectBlendProgram by lazy {
        FaceBlendProgram()
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        // A restoreDegree of 90 or 270 keeps the detector's width and height as they are; 0 or 180
        // swaps them.
        if (mmcvInfo!!.restoreDegree % 90 == 0 && mmcvInfo.restoreDegree % 180 != 0) {
            realHeight = mmcvInfo.height
            realWidth = mmcvInfo.width
        } else {
            realHeight = mmcvInfo.width
            realWidth = mmcvInfo.height
        }

        // Ratios between the detector size and this filter's size; the vertex and texture mappers
        // below multiply landmark coordinates by them.
        radioWidth = realHeight.toFloat() / width
        radioHeight = realWidth.toFloat() / height

    }

    override fun programPassShaderValues(program: ShaderProgram, program_index: Int) {

    }

    override fun isDrawProgram(): Boolean {
        return false
    }

    override fun drawSub() {
        super.drawSub()

        // The list is reread on every frame, so faces added or removed elsewhere take effect on
        // the next draw.
        faceParameters = FilterConfigHelper.getInstance().faceParameters

        if (faceParameters == null) return

        if (faceParameters!!.isEmpty() || capturing) return

        if (AppConfig.config.isFaceDetectDisabled) return

        val size = faceParameters!!.size

        var i = 0
        while (i < size) {
            drawFaceDetectBlend(faceParameters!!.elementAt(i))
            i++
        }

    }

    private fun drawFaceDetectBlend(faceParameter: FaceParameter) {

        val current = System.currentTimeMillis()

        // Faces older than the animation duration, or with a createTime later than now, are
        // skipped along with faces not flagged as first detections.
        if (current - faceParameter.createTime > MediaConstants.FACE_DETECT_DURATION ||
                current - faceParameter.createTime < 0 ||
                !faceParameter.isApplicationFirstDetect) return

        if (TextUtils.isEmpty(faceDetectAnimDir)
                || !FileUtil.exist(faceDetectAnimDir)
                || !File(faceDetectAnimDir).isDirectory) return

        if (imgs == null || imgs!!.isEmpty()) {
            // Listed once and cached, hidden files excluded; ordered by name length, then name, so numbered frames play in sequence.
            imgs = File(faceDetectAnimDir).listFiles()
                    .filter { !it.isHidden }
                    .sortedWith(compareBy<File>({ it.name.length }, { it.name }))
                    .map { it.absolutePath }

            if (imgs == null || imgs!!.isEmpty()) return
        }

        val texturePath = getTextureUrl(System.currentTimeMillis(), faceParameter)
        val mmFrameInfo = MMFrameInfo()
        ImageUtils.decodeMMCVImage(mmFrameInfo, texturePath)

        // The first frame allocates the texture; later frames upload into the same id, so only one
        // GL texture is held until destroy.
        mask_texture = if (mask_texture == 0) TextureHelper.bitmapToTexture(mmFrameInfo) else TextureHelper.loadDataToTexture(mask_texture, mmFrameInfo)

        faceDetectBlendProgram.alpha = 1f
        faceDetectBlendProgram.drawType = GLES20.GL_TRIANGLES

        // The landmark point buffer and the triangulation arrays are passed back in so their
        // storage can be reused across frames.
        warpPointLandmark = FaceTriangulation.instance.landMarkToPoint(faceParameter.warpLandmark137!!, faceParameter.previewWidth, faceParameter.previewHeight, warpPointLandmark)

        arrays = FaceTriangulation.instance.getFaceTriangulation(warpPointLandmark!!, FaceTriangulation.FACE_TRIANGULATION_104, arrays)

        // The buffer is sized once from the first triangulation, and later triangulations are
        // expected to have the same length.
        if (vertexCoords == null) vertexCoords = FloatArray(arrays!![0].size)
        var j = 0
        for (a in arrays!![0]) {
            // Coordinates are interleaved as x,y pairs; the post-increment tests the old index, so
            // even slots are x and odd slots are y.
            vertexCoords!![j] = if (j++ % 2 == 0) getVertexX(a) else getVertexY(a)
        }

        if (textureCoords == null) textureCoords = FloatArray(arrays!![1].size)
        j = 0
        for (a in arrays!![1]) {
            textureCoords!![j] = if (j++ % 2 == 0) getTextureX(a) else getTextureY(a)
        }

        faceDetectBlendProgram.setData(arrayOf(vertexCoords!!, textureCoords!!, faceParameter.faceArray137!![2]!!), arrayOf(texture_in, mask_texture))
        faceDetectBlendProgram.drawFrame()

    }

    private fun getVertexX(vertex: Float): Float {
        val a = vertex * radioWidth
        return a
    }

    private fun getVertexY(vertex: Float): Float {
        val a = vertex * radioHeight
        return a
    }

    private fun getTextureX(texture: Float): Float {
        // Scales about the centre, so 0.5 always maps to 0.5; with a ratio of 2, the value 0 maps
        // to -0.5 and 1 maps to 1.5.
        return texture * radioWidth - (radioWidth - 1) / 2
    }

    private fun getTextureY(texture: Float): Float {
        return texture * radioHeight - (radioHeight - 1) / 2
    }

    // Picks the animation frame matching the time elapsed since the face was detected
    internal fun getTextureUrl(currentTime: Long, faceParameter: FaceParameter, duration: Int = MediaConstants.FACE_DETECT_DURATION): String {
        val size = imgs!!.size
        // Elapsed time modulo the duration, taken as a fraction of the sequence; for a duration of
        // 2000 ms, 20 frames and 1050 ms elapsed, 0.525 × 20 gives index 10.
        val pos = (((currentTime - faceParameter.createTime).toFloat() % duration.toFloat() / duration.toFloat()) * size).toInt()
        return imgs!![pos]
    }

    override fun destroy() {
        super.destroy()
        if (mask_texture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mask_texture), 0)
            // Resetting the id to 0 makes the next draw allocate a fresh texture instead of
            // uploading into the deleted one.
            mask_texture = 0
        }
    }

}
