/*
 * Overlays animated eye-shadow frames on each detected face after the base filter has drawn.
 * initSource must run first to set the frame folder and the mask file. Each drawSub call then
 * decodes one numbered PNG into a reused texture, loads the mask once, and runs
 * AddBlendModeProgram once per face. The frame counter is saved to AppConfig, and lock replays the
 * saved counter instead of advancing it.
 */
package com.seltezo.hdcamera.media.bokeh

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.MathUtils
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterResourceLoader
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BokehAddBlendModeFilter : BasicFilter() {

    private val mAddBlendModeProgram: AddBlendModeProgram by lazy {
        AddBlendModeProgram()
    }

    private var eyeShadowTexture = 0
    private var maskTexture = 0
    private var eyeShadowPath = ""
    private var maskPath = ""

    var faceParameters: Collection<FaceParameter>? = null

    var lock = false

    private var index = 0

    /**
     * Returns false when the eyeshadow folder or the mask file is missing. The path is joined
     * directly, so the caller must supply the trailing separator.
     */
    fun initSource(path: String): Boolean {
        eyeShadowPath = path + "eyeshadow/"
        if (!FileUtils.fileExists(eyeShadowPath)) {
            return false
        }
        val eyeAreas = FilterResourceLoader.loadEyesAreaResource()
        // The mask is used only when the loader returns exactly three entries, and it takes the
        // third. Any other count leaves maskPath empty, so drawBokeh returns without drawing.
        maskPath = if (eyeAreas.isNotEmpty() && eyeAreas.size == 3) eyeAreas.get(2) else ""
        return FileUtils.fileExists(maskPath)
    }

    override fun drawSub() {
        super.drawSub()
        drawBokeh()
    }

    private fun drawBokeh() {

        val faces = faceParameters ?: return
        if (faces.isEmpty()) {
            return
        }

        if (TextUtils.isEmpty(eyeShadowPath) || TextUtils.isEmpty(maskPath)) {
            return
        }

        val bokeh = MMFrameInfo()
        if (lock) {
            ImageUtils.decodeMMCVImage(bokeh, "$eyeShadowPath${AppConfig.ConfigHolder.getInstance().getEyeShadowIndex() % 20}.png")
        } else {
            // Frames cycle through 0.png to 19.png. The counter itself is never wrapped, so an
            // index of 19 becomes 20 and loads 0.png, and the raw value 20 is stored.
            ImageUtils.decodeMMCVImage(bokeh, "$eyeShadowPath${++index % 20}.png")
            AppConfig.ConfigHolder.getInstance().setEyeShadowIndex(index)
        }

        // The texture is created on the first frame and refilled with new pixels after that.
        // destroy deletes it and resets the id to 0 so it can be created again.
        if (eyeShadowTexture != 0) {
            TextureHelper.loadDataToTexture(eyeShadowTexture, bokeh)
        } else {
            eyeShadowTexture = TextureHelper.bitmapToTexture(bokeh)
        }

        // The mask never changes, so it is decoded and uploaded only once.
        if (maskTexture == 0) {
            val mask = MMFrameInfo()
            ImageUtils.decodeMMCVImage(mask, maskPath)
            maskTexture = TextureHelper.bitmapToTexture(mask)
        }

        val size = faces.size
        // Faces without 137-point landmarks are skipped. Every other face gets its own draw, using
        // the first three face-array entries and the third teeth entry over the input texture, the
        // eye-shadow frame and the mask.
        for (i in 0 until size) {
            val landMark137 = faces.elementAt(i).landMark137
            if (landMark137 == null || landMark137.isEmpty()) {
                continue
            }

            val point1 = PointF(landMark137[42], landMark137[42 + 137])
            val point2 = PointF(landMark137[29], landMark137[29 + 137])
            MathUtils.distance(point1, point2)

            val point5 = PointF(landMark137[60], landMark137[60 + 137])
            val point6 = PointF(landMark137[52], landMark137[52 + 137])
            MathUtils.distance(point5, point6)

            val faceArray = faces.elementAt(i).faceArray137
            val teethArray = faces.elementAt(i).teeth137!!
            mAddBlendModeProgram.draw(arrayOf(
                    faceArray!![0],
                    faceArray[1],
                    faceArray[2],
                    teethArray[2]), arrayOf(texture_in, eyeShadowTexture, maskTexture))
        }

    }

    override fun destroy() {
        super.destroy()
        if(eyeShadowTexture != 0){
            GLES20.glDeleteTextures(1, intArrayOf(eyeShadowTexture), 0)
            eyeShadowTexture = 0
        }

        if(maskTexture != 0){
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
