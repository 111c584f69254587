/*
 * Draws a makeup overlay on every face that has landmarks, on top of what the base filter has
 * already drawn. setBasePath finds makeup.png and a mask path, and the caller sets faceParameters
 * for each frame. drawBokehMultiply loads both images as textures the first time it draws, then
 * makes one BokehMultiplyProgram draw per face. destroy deletes the textures.
 */
package com.seltezo.hdcamera.media.bokeh

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterResourceLoader
import project.android.imageprocessing.filter.BasicFilter

class BokehMultiplyFilter : BasicFilter() {
    private val bokehMultiply = BokehMultiplyProgram()
    /**
     * Null or empty means nothing is drawn for this frame.
     */
    var faceParameters: Collection<FaceParameter>? = null

    private var makeupTexture = 0
    private var maskTexture = 0

    private var makeupPath = ""
    private var maskPath = ""

    fun setBasePath(path: String): Boolean {
        makeupPath = String.format("%smakeup.png", path)
        if (!FileUtils.fileExists(makeupPath)) {
            return false
        }

        // the mask is the third of exactly three lookup paths
        val paths = FilterResourceLoader.LookupPathProvider.paths
        // Any number of lookup paths other than three leaves maskPath empty, so the check below
        // returns false and nothing is drawn.
        maskPath = if (paths.isNotEmpty() && paths.size == 3) {
            paths[2]
        } else {
            ""
        }

        return FileUtils.fileExists(maskPath)
    }

    override fun drawSub() {
        super.drawSub()
        // The base draw runs first so that the overlay lands on top of its output.
        drawBokehMultiply()
    }

    private fun drawBokehMultiply() {
        val parameters = faceParameters ?: return
        if (parameters.isEmpty()) {
            return
        }

        // Also skips drawing when setBasePath was never called or returned early before the mask
        // path was set.
        if (TextUtils.isEmpty(makeupPath) || TextUtils.isEmpty(maskPath)) {
            return
        }

        // Each texture is loaded once; later path changes are ignored until destroy sets it back
        // to 0.
        if (makeupTexture == 0) {
            val temp = MMFrameInfo()
            ImageUtils.decodeMMCVImage(temp, makeupPath)
            makeupTexture = TextureHelper.bitmapToTexture(temp)
        }

        if (maskTexture == 0) {

            val temp = MMFrameInfo()
            ImageUtils.decodeMMCVImage(temp, maskPath)
            maskTexture = TextureHelper.bitmapToTexture(temp)
        }

        val count = parameters.size
        for (i in 0 until count) {
            val landMark137 = parameters.elementAt(i).landMark137
            if (landMark137 == null || landMark137.isEmpty()) {
                continue
            }
            val faceArray = parameters.elementAt(i).faceArray137
            // For a face with landmarks, teeth137 and faceArray137 are asserted non-null, so a
            // null throws NullPointerException.
            val teethArray = parameters.elementAt(i).teeth137!!
            // The three face points and the third teeth point place the overlay; the textures are
            // passed in the order the shader expects them: frame, makeup, mask.
            val points = arrayOf(
                faceArray!![0],
                faceArray[1],
                faceArray[2],
                teethArray[2]
            )

            bokehMultiply.draw(
                points, arrayOf(
                    texture_in,
                    makeupTexture,
                    maskTexture
                )
            )
        }
    }

    override fun destroy() {
        super.destroy()
        if (makeupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(makeupTexture), 0)
            makeupTexture = 0
        }
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }
}
