package com.seltezo.hdcamera.media.beautifier

import android.graphics.PointF
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.program.BigEyeProgram

// Enlarges the eyes of every face by its eye size level: one BigEyeProgram pass per face over a square around both eyes.
class BigEyeFilter : BasicProgramFilter() {
    private val faces = mutableListOf<FaceParameter>()
    private var capturing = false

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        synchronized(faces) {
            faces.clear()
            faceParameters?.filterTo(faces) { it.landMark137 != null && it.xCameraWarpLevelParams.eye_size_ > 0f }
        }
    }

    fun setCapturing(capturing: Boolean) {
        this.capturing = capturing
    }

    // A photo being captured is drawn by the photo chain, so the preview pass rests meanwhile.
    override fun isDrawProgram(): Boolean = !capturing && synchronized(faces) { faces.isNotEmpty() }

    override fun initDrawProgram(drawlist: MutableList<BasicProgram>) {
        drawlist.clear()
        synchronized(faces) {
            while (programs.size < faces.size) addProgram(BigEyeProgram())
            for (i in faces.indices) drawlist.add(programs[i])
        }
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        val face = synchronized(faces) { faces.getOrNull(index) } ?: return
        val land = face.landMark137 ?: return
        val eye = program as BigEyeProgram
        // 137 x values come first, then the 137 y values; 87 and 104 are the eye centres.
        val left = PointF(land[87], land[87 + 137])
        val right = PointF(land[104], land[104 + 137])
        val radius = 0.6f * distance(left, right)
        eye.centerLeft[0] = left.x
        eye.centerLeft[1] = height - left.y
        eye.centerRight[0] = right.x
        eye.centerRight[1] = height - right.y
        eye.radiusLeft = radius
        eye.radiusRight = radius
        eye.scale = face.xCameraWarpLevelParams.eye_size_ * MAX_SCALE
        eye.width = width
        eye.height = height
        val x0 = (Math.min(left.x, right.x) - radius).coerceIn(0f, width.toFloat())
        val x1 = (Math.max(left.x, right.x) + radius).coerceIn(0f, width.toFloat())
        val y0 = (Math.min(left.y, right.y) - radius).coerceIn(0f, height.toFloat())
        val y1 = (Math.max(left.y, right.y) + radius).coerceIn(0f, height.toFloat())
        val u0 = x0 / width
        val u1 = x1 / width
        val v0 = 1f - y1 / height
        val v1 = 1f - y0 / height
        val positions = floatArrayOf(u0 * 2 - 1, v0 * 2 - 1, u1 * 2 - 1, v0 * 2 - 1, u0 * 2 - 1, v1 * 2 - 1,
                u1 * 2 - 1, v0 * 2 - 1, u1 * 2 - 1, v1 * 2 - 1, u0 * 2 - 1, v1 * 2 - 1)
        val coordinates = floatArrayOf(u0, v0, u1, v0, u0, v1, u1, v0, u1, v1, u0, v1)
        eye.setData(arrayOf(positions, coordinates), arrayOf(texture_in))
    }

    private fun distance(a: PointF, b: PointF): Float = Math.hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble()).toFloat()

    companion object {
        private const val MAX_SCALE = 0.3f
    }
}
