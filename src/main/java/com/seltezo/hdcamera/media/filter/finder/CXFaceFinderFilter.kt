package com.seltezo.hdcamera.media.filter.finder

import android.graphics.Color
import android.graphics.PointF
import android.opengl.GLES20
import android.os.SystemClock
import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.filter.GLProgram
import com.seltezo.hdcamera.media.filter.loadImageTexture

// The face finder: the finder frame images, played in turn, framed around every recognised face in that person's finder colour; the frame's corners place the face's bubbles.
class CXFaceFinderFilter : BasicProgramFilter(), FaceDetectInterface {
    private val startTime = SystemClock.elapsedRealtime()
    private var paths: List<String> = emptyList()
    private val textures = HashMap<String, Int>()
    private val faces = mutableListOf<FaceParameter>()

    fun setImagePath(paths: List<String>?) {
        this.paths = paths ?: emptyList()
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        synchronized(faces) {
            faces.clear()
            if (info != null) faces.addAll(FilterConfigHelper.getInstance().faceDetectCompleteParameters.filter { it.landMark104 != null })
        }
    }

    override fun isDrawProgram(): Boolean = paths.isNotEmpty() && synchronized(faces) { faces.isNotEmpty() }

    override fun initDrawProgram(drawlist: MutableList<BasicProgram>) {
        drawlist.clear()
        synchronized(faces) {
            while (programs.size < faces.size) addProgram(FinderProgram())
            for (i in faces.indices) drawlist.add(programs[i])
        }
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        val face = synchronized(faces) { faces.getOrNull(index) } ?: return
        val land = face.landMark104 ?: return
        val count = land.size / 2
        var x0 = Float.MAX_VALUE
        var y0 = Float.MAX_VALUE
        var x1 = -Float.MAX_VALUE
        var y1 = -Float.MAX_VALUE
        for (i in 0 until count) {
            x0 = Math.min(x0, land[i]); x1 = Math.max(x1, land[i])
            y0 = Math.min(y0, land[i + count]); y1 = Math.max(y1, land[i + count])
        }
        // The frame sits a fifth of the face size outside the landmarks.
        val padX = (x1 - x0) * 0.2f
        val padY = (y1 - y0) * 0.2f
        val l = (x0 - padX) / width * 2 - 1
        val r = (x1 + padX) / width * 2 - 1
        val t = 1 - (y0 - padY) / height * 2
        val b = 1 - (y1 + padY) / height * 2
        OldFaceConfigHelper.getInstance().updateFacePoint(face.faceID, PointF((l + 1) / 2, (1 - t) / 2), PointF((r + 1) / 2, (1 - t) / 2),
                PointF((l + 1) / 2, (1 - b) / 2), PointF((r + 1) / 2, (1 - b) / 2))
        val positions = floatArrayOf(l, b, r, b, l, t, r, b, r, t, l, t)
        val coordinates = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f, 0f, 0f)
        val path = paths[(((SystemClock.elapsedRealtime() - startTime) / FRAME_MILLIS) % paths.size).toInt()]
        var texture = textures[path] ?: 0
        if (texture == 0) {
            texture = loadImageTexture(0, path)
            if (texture != 0) textures[path] = texture
        }
        val finder = program as FinderProgram
        finder.color = parseColor(face.finderColor)
        finder.setData(arrayOf(positions, coordinates), arrayOf(texture))
    }

    private fun parseColor(color: String?): Int = try {
        if (TextUtils.isEmpty(color)) Color.WHITE else Color.parseColor(if (color!!.startsWith("#")) color else "#$color")
    } catch (e: IllegalArgumentException) {
        Color.WHITE
    }

    override fun destroy() {
        super.destroy()
        if (textures.isNotEmpty()) {
            GLES20.glDeleteTextures(textures.size, textures.values.toIntArray(), 0)
            textures.clear()
        }
    }

    // Draws one finder image over the frame, tinted and laid over by its alpha.
    private class FinderProgram : GLProgram(1, 1) {
        var color = Color.WHITE
        private var colorHandle = 0

        override fun getSubFrameShader(): String {
            return "precision mediump float;\n" +
                    "uniform sampler2D ${samplerName}0;\n" +
                    "uniform vec4 tint;\n" +
                    "varying vec2 ${varyingName}0;\n" +
                    "void main() {\n" +
                    "  vec4 finder = texture2D(${samplerName}0, ${varyingName}0);\n" +
                    "  gl_FragColor = vec4(finder.rgb * tint.rgb, finder.a);\n" +
                    "}\n"
        }

        override fun initShaderHandles() {
            super.initShaderHandles()
            colorHandle = GLES20.glGetUniformLocation(programHandle, "tint")
        }

        override fun passShaderValues(fs: Array<FloatArray>?, integers: Array<Int>?) {
            super.passShaderValues(fs, integers)
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GLES20.glUniform4f(colorHandle, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f)
        }

        override fun disableDrawArray() {
            super.disableDrawArray()
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    companion object {
        const val tag = "CXFaceFinderFilter"
        private const val FRAME_MILLIS = 66L
    }
}
