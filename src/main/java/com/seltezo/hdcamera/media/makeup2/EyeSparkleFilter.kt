package com.seltezo.hdcamera.media.makeup2

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.program.EyeShowyProgram
import com.seltezo.hdcamera.media.makeup.GlowFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

// Eye sparkle makeup: inside the eye mask, where the blurred eye is as dark as the pupil value, the sharpened frame shows through.
class EyeSparkleFilter : BasicProgramFilter() {
    private val eyeProgram = EyeShowyProgram()
    private var maskTexture = 0
    private var imageChanged = false
    private val key = MediaConfig.MakeupLayerKey.eyeSparkle()

    var faceParameter: FaceParameter? = null
    var eyeBlurFilter: GLTextureOutputRenderer? = null
    var outputFilter: GLTextureOutputRenderer? = null
    var glowFilter: GlowFilter? = null
    var maskRegion: FloatArray? = null
    var imageUrl: String = ""
        set(value) {
            field = value
            imageChanged = true
        }

    init {
        addProgram(eyeProgram)
    }

    override fun isDrawProgram(): Boolean {
        val face = faceParameter ?: return false
        val layer = face.makeUp.layers[key] ?: return false
        val region = maskRegion
        return layer.value > 0 && face.eyeTri != null && face.eyeBoundBox != null && region != null && region.size >= 4 &&
                eyeBlurFilter != null && outputFilter != null && glowFilter != null && maskTexture != 0
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        val face = faceParameter!!
        val region = maskRegion!!
        val eyePoints = face.eyeTri!!
        // The mask is read through the eye points mapped into the mask's region of the image.
        val maskPoints = FloatArray(eyePoints[2].size)
        for (i in 0 until maskPoints.size / 2) {
            maskPoints[i * 2] = (eyePoints[2][i * 2] - region[0]) / region[2]
            maskPoints[i * 2 + 1] = (eyePoints[2][i * 2 + 1] - region[1]) / region[3]
        }
        val box = face.eyeBoundBox!![1]
        eyeProgram.middleX = (box.right + box.left) / 2f
        eyeProgram.setData(arrayOf(eyePoints[0], eyePoints[1], maskPoints), texture_in, glowFilter!!.textOutID,
                maskTexture, eyeBlurFilter!!.textOutID, outputFilter!!.textOutID)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if ((maskTexture == 0 || imageChanged) && !TextUtils.isEmpty(imageUrl)) {
            val info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, imageUrl)
            if (maskTexture != 0) TextureHelper.loadDataToTexture(maskTexture, info) else maskTexture = TextureHelper.bitmapToTexture(info)
            imageChanged = false
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }
}
