/*
 * Draws teeth whitening over every face with landmarks, after the base filter pass. The lookup
 * table and mask images are decoded into textures once and then reused. For each face, the filter
 * compares two landmark gaps and, when the check passes, configures TeethProgram and draws it with
 * the frame, mask and table textures.
 */
package com.seltezo.hdcamera.media.beautifier

import android.graphics.PointF
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.foundation.util.MathUtils
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterResourceLoader
import project.android.imageprocessing.filter.BasicFilter

class TeethWhitenFilter : BasicFilter() {

    private val teethProgram = TeethProgram()

    private var maskTexture = 0

    private var lutTexture = 0

    private var drawWidth = 0

    private var drawHeight = 0

    private var faceParameters: Collection<FaceParameter>? = null

    private var paths: List<String>? = null

    override fun drawSub() {
        super.drawSub()

        drawTeethWhiten()
    }

    private fun drawTeethWhiten() {
        // With no faces set, only the base pass is drawn.
        if (faceParameters == null || faceParameters!!.isEmpty()) return

        // A missing or empty result is retried on every frame. The list must hold the lookup table
        // at index 0 and the mask at index 1.
        if (paths == null || paths!!.isEmpty()) paths = FilterResourceLoader.loadTeethWhitenResource()
        if (paths == null || paths!!.isEmpty()) return

        // A texture id of 0 marks a texture that has not been created yet, so each image is
        // decoded only once per filter.
        if (maskTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, paths!![1])
            maskTexture = TextureHelper.bitmapToTexture(frameInfo)
        }

        if (lutTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, paths!![0])
            lutTexture = TextureHelper.bitmapToTexture(frameInfo)
            // The lookup table image size is later sent as the width and height uniforms.
            drawWidth = frameInfo.width
            drawHeight = frameInfo.height
        }

        for (parameter in faceParameters!!) {
            val landMark = parameter.landMark104
            if (landMark == null || landMark.isEmpty()) continue

            // x coordinates come first, the matching y coordinates follow at an offset of 104
            val top1 = PointF(landMark[79], landMark[79 + 104])
            val bottom1 = PointF(landMark[85], landMark[85 + 104])
            val top2 = PointF(landMark[90], landMark[90 + 104])
            val bottom2 = PointF(landMark[94], landMark[94 + 104])
            val distance1 = MathUtils.distance(top1, bottom1)
            val distance2 = MathUtils.distance(top2, bottom2)
            // The second gap must be larger than a sixth of the first gap and also larger than 10.
            // With distance1 = 90 it needs more than 15; with distance1 = 30 the floor of 10
            // decides.
            if (distance2 > distance1 / 6.0.toDouble() && distance2 > 10) {
                teethProgram.setIntensityValue(parameter.xCameraWarpLevelParams.teeth_whiten)
                teethProgram.setWidthValue(drawWidth.toFloat())
                teethProgram.setHeightValue(drawHeight.toFloat())
                // The texture order matches sampler indices 0, 1 and 2 in the fragment shader.
                teethProgram.draw(parameter.teeth137, arrayOf(texture_in, maskTexture, lutTexture))
            }
        }
    }

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        this.faceParameters = faceParameters
    }
}
