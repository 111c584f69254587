/*
 * Draws a pupil overlay on each eye of a detected face as a two-program filter. Init registers one
 * PupilProgram per eye; before each program's pass, programPassShaderValues loads the pupil and
 * lookup textures if needed, then builds a square quad around that eye's pupil center from the
 * landmark array and hands it to the program with the input texture, the pupil image, pupilValue's
 * output texture and the lookup texture. changeImage records the pupil image path and takes the
 * first lookup path, which newTextureReady fetches while paths is still null. Nothing is drawn
 * unless faceParameter holds the pupil makeup layer with a positive value.
 */
package com.seltezo.hdcamera.media.makeup2

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.foundation.util.MathUtils
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.FilterResourceLoader
import com.seltezo.hdcamera.media.filter.program.PupilProgram
import project.android.imageprocessing.input.GLTextureOutputRenderer

class PupilFilter : BasicProgramFilter() {
    /**
     * One program per eye, so each can carry its own quad, texture coordinates and left-eye flag.
     */
    private val leftPupilProgram: PupilProgram
    private val rightPupilProgram: PupilProgram
    private var pupilTexture: Int = 0
    private var lookupTexture: Int = 0

    private var pupilPath: String = ""
    private var lookupPath: String = ""

    private var paths: List<String>? = null

    private var pathChanged: Boolean = false
    var faceParameter: FaceParameter? = null

    val key = MediaConfig.MakeupLayerKey.getPupilKey()

    var eyeBlurFilter: GLTextureOutputRenderer? = null
    var pupilValue: GLTextureOutputRenderer? = null

    init {
        leftPupilProgram = PupilProgram()
        rightPupilProgram = PupilProgram()
        leftPupilProgram.setDrawType(GLES20.GL_TRIANGLE_STRIP);
        rightPupilProgram.setDrawType(GLES20.GL_TRIANGLE_STRIP)
        addProgram(leftPupilProgram);
        addProgram(rightPupilProgram)
    }

    override fun destroy() {
        super.destroy()
        // Zeroing the ids after deleting lets initTexture create fresh textures if the filter is
        // drawn again.
        if (pupilTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(pupilTexture), 0)
            pupilTexture = 0
        }
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
        }
    }

    fun changeImage(path: String) {
        pupilPath = path
        // If paths has not been fetched yet, lookupPath becomes empty and initTexture creates no
        // lookup texture.
        lookupPath = if (paths != null && paths!!.isNotEmpty()) paths!![0] else ""
        pathChanged = true
    }

    /**
     * Both eyes always share the same strength.
     */
    fun changePupilValue(value: Float) {
        leftPupilProgram.setPupilValue(value);
        rightPupilProgram.setPupilValue(value);
    }

    // Draw only when the pupil layer is present with a positive value
    override fun isDrawProgram(): Boolean {
        val fp = faceParameter ?: return false
        if (!fp.makeUp.layers.containsKey(key)) return false

        // A key mapped to null counts the same as a missing key, and a value of exactly zero also
        // disables drawing.
        if (fp.makeUp.layers[key] != null) {
            val layer = fp.makeUp.layers[key] as MakeupLayer
            if (!(layer.value <= 0)) return true
        }
        return false
    }

    /**
     * Pupil-image coordinates for the left quad, paired in order with its four vertices; the right
     * array swaps the middle two pairs, so the image's axes are transposed between the eyes.
     */
    var textureCoordinateLeft = floatArrayOf(
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    )
    var textureCoordinateRight = floatArrayOf(
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    )

    private fun drawLeftEye() {
        leftPupilProgram.setEyeClosed(false)
        leftPupilProgram.setLeftEye(true)
        // Landmark x values come first and the matching y sits 137 entries later, as in 87 and
        // 224.
        val landMark137 = faceParameter!!.landMark137 ?: return
        val center = PointF(landMark137[87], landMark137[224])

        val eyeWidth = PointF(landMark137[96], landMark137[233])
        val eyeHeight = PointF(landMark137[88], landMark137[225])
        // The square's side is the landmark distance scaled by 2/3.8, so a distance of 38 px gives
        // a side of 20 px.
        val bounding = 2f * MathUtils.distance(eyeWidth, eyeHeight) / 3.8f

        // Square around the pupil center
        val right = PointF(center.x + bounding / 2, center.y + bounding / 2)
        // The corner order bottomLeft, left, bottomRight, right is what lets GL_TRIANGLE_STRIP
        // cover the square with two triangles.
        val left = PointF(center.x - bounding / 2, center.y + bounding / 2)
        val bottomLeft = PointF(center.x - bounding / 2, center.y - bounding / 2)
        val bottomRight = PointF(center.x + bounding / 2, center.y - bounding / 2)

        // Corners in clip space
        val shapePosition = floatArrayOf(
                bottomLeft.x / width * 2f - 1f, (1f - bottomLeft.y / height * 2f),
                left.x / width * 2f - 1f, (1f - left.y / height * 2f),
                bottomRight.x / width * 2f - 1f, (1f - bottomRight.y / height * 2f),
                right.x / width * 2f - 1f, (1f - right.y / height * 2f)
        )

        // Corners in texture space
        val textureCoordinates = floatArrayOf(
                bottomLeft.x / width, (1f - bottomLeft.y / height),
                left.x / width, (1f - left.y / height),
                bottomRight.x / width, (1f - bottomRight.y / height),
                right.x / width, (1f - right.y / height)
        )

        // Order matters to the program: vertex positions, input-texture coordinates, then
        // pupil-image coordinates.
        val data = arrayOf(shapePosition, textureCoordinates, textureCoordinateLeft)

        // pupilValue must be assigned before a draw pass, since its output texture id is read with
        // a non-null assertion.
        leftPupilProgram.setData(
                data, texture_in, pupilTexture, pupilValue!!.textOutID, lookupTexture
        )
    }

    private fun drawRightEye() {
        rightPupilProgram.setEyeClosed(false)
        rightPupilProgram.setLeftEye(false)
        val landMark137 = faceParameter!!.landMark137 ?: return
        // Same layout as the left eye: 104 is x and 241 is its y; the clip and texture mapping
        // below is identical, e.g. (270, 480) in a 1080x1920 frame gives clip (-0.5, 0.5) and
        // texture (0.25, 0.75).
        val center = PointF(landMark137[104], landMark137[241])

        val eyeWidth = PointF(landMark137[105], landMark137[242])
        val eyeHeight = PointF(landMark137[113], landMark137[250])
        val bounding = 2f * MathUtils.distance(eyeWidth, eyeHeight) / 3.8f

        // Square around the pupil center
        val right = PointF(center.x + bounding / 2, center.y + bounding / 2)
        val left = PointF(center.x - bounding / 2, center.y + bounding / 2)
        val bottomLeft = PointF(center.x - bounding / 2, center.y - bounding / 2)
        val bottomRight = PointF(center.x + bounding / 2, center.y - bounding / 2)

        // Corners in clip space
        val shapePosition = floatArrayOf(
                bottomLeft.x / width * 2f - 1f, (1f - bottomLeft.y / height * 2f),
                left.x / width * 2f - 1f, (1f - left.y / height * 2f),
                bottomRight.x / width * 2f - 1f, (1f - bottomRight.y / height * 2f),
                right.x / width * 2f - 1f, (1f - right.y / height * 2f)
        )

        // Corners in texture space
        val textureCoordinates = floatArrayOf(
                bottomLeft.x / width, (1f - bottomLeft.y / height),
                left.x / width, (1f - left.y / height),
                bottomRight.x / width, (1f - bottomRight.y / height),
                right.x / width, (1f - right.y / height)
        )

        val data = arrayOf(shapePosition, textureCoordinates, textureCoordinateRight)

        rightPupilProgram.setData(
                data, texture_in, pupilTexture, pupilValue!!.textOutID, lookupTexture
        )
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        // Runs before every eye's pass, so textures exist before either program receives their
        // ids.
        initTexture()
        if (program == leftPupilProgram) {
            drawLeftEye()
        } else if (program == rightPupilProgram) {
            drawRightEye()
        }
    }

    private fun initTexture() {
        // Loads only with a non-empty path, when no texture exists yet or changeImage set a new
        // path; an existing texture id is reused by uploading the new pixels into it.
        if (!TextUtils.isEmpty(pupilPath) && (pupilTexture == 0 || pathChanged)) {
            val info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, pupilPath)

            if (pupilTexture != 0) TextureHelper.loadDataToTexture(pupilTexture, info)
            else pupilTexture = TextureHelper.bitmapToTexture(info)

            // Both programs get the pupil image's pixel size.
            leftPupilProgram.setDrawable(info.width.toFloat(), info.height.toFloat())
            rightPupilProgram.setDrawable(info.width.toFloat(), info.height.toFloat())
        }

        // The lookup texture is created once; later lookupPath changes do not reload it until
        // destroy resets the id.
        if (lookupTexture == 0 && !TextUtils.isEmpty(lookupPath)) {
            val info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, lookupPath)

            if (lookupTexture != 0) TextureHelper.loadDataToTexture(lookupTexture, info)
            else lookupTexture = TextureHelper.bitmapToTexture(info)
        }
    }

    override fun newTextureReady(textureId: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Lookup paths are fetched on the first incoming frame and kept, so changeImage can only
        // pick one after that.
        if (paths == null) {
            paths = FilterResourceLoader.getLookupPaths()
        }
        super.newTextureReady(textureId, source, newData)
    }
}
