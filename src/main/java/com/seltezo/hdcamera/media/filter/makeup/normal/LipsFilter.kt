/*
 * Draws a lips makeup layer through one LipsProgram, and only when the face parameters hold the
 * lips layer with a value above zero. The lips image is read from a file path and loaded into a GL
 * texture on the next frame, either the first frame or one after changeImage marks a new path.
 * Each pass gives the program the lips data, the glow mask filter's output texture, the lips image
 * texture and the input texture.
 */
package com.seltezo.hdcamera.media.filter.makeup.normal

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.filter.program.LipsProgram
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class LipsFilter : BasicProgramFilter() {

    private val lipsProgram = LipsProgram()
    var faceParameter: FaceParameter? = null
    var glowMaskFilter: BasicFilter? = null
    var imgTexture = 0
    var lipsPath: String? = null
    var changeSet = false
    var key = MediaConfig.MakeupLayerKey.LIPS

    init {
        addProgram(lipsProgram)
    }

    /**
     * Only records the path; decoding and upload wait for the next newTextureReady.
     */
    fun changeImage(url: String) {
        this.lipsPath = url
        this.changeSet = true
    }

    override fun isDrawProgram(): Boolean {
        return faceParameter?.run {
            if (makeUp.layers.containsKey(key)) {
                //如果透明度为0的话就认为当前没有放映对应素材的使用意图，而是不做处理
                val layer = faceParameter!!.makeUp.layers[key]
                return@run layer!!.value > 0
            } else {
                return@run false
            }
        } ?: false
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        // faceParameter and glowMaskFilter must both be set before drawing; isDrawProgram checks
        // only faceParameter.
        lipsProgram.setData(faceParameter!!.lips, glowMaskFilter!!.textOutID, imgTexture, texture_in)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // On the first frame a new texture is created; a later change reuses that texture id.
        if ((imgTexture == 0 || changeSet) && !TextUtils.isEmpty(lipsPath)) {
            val newInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(newInfo, lipsPath)
            if (imgTexture != 0) {
                TextureHelper.loadDataToTexture(imgTexture, newInfo)
            } else {
                imgTexture = TextureHelper.bitmapToTexture(newInfo)
            }
            changeSet = false
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (imgTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(imgTexture), 0)
            // Zeroing lets a later frame create a fresh texture if a path is still set.
            imgTexture = 0
        }
    }
}
