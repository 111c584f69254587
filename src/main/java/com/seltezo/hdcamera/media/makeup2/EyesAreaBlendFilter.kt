/*
 * Renders an eye-area blend pass from face landmarks. It runs only when isDraw is set and the
 * face's makeup layer for this key has a value above zero. changeImage stores the blend and lookup
 * paths and marks them dirty. The next programPassShaderValues call decodes them into textures,
 * then passes the landmarks and the input, blend and lookup textures to the program. destroy
 * deletes both textures.
 */
package com.seltezo.hdcamera.media.makeup2

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.basic.ShaderProgram
import com.seltezo.hdcamera.media.filter.program.EyesAreaBlendProgram
import com.seltezo.hdcamera.media.filter.FilterResourceLoader

/**
 * 眼部区域混合滤镜
 */
class EyesAreaBlendFilter : BasicProgramFilter() {

    /** 是否渲染 */
    var isDraw = false

    var faceParameter: FaceParameter? = null
    /**
     * GL texture id of the decoded blend image; zero means no texture has been allocated yet.
     */
    private var eyesAreaBlendTexture = 0
    private var lookupTexture = 0
    private val key = MediaConfig.MakeupLayerKey.eyesArea()
    private var eyesAreaPath = ""
    private var lookupPath = ""
    private var mode = ""
    private val eyesAreaBlendProgram = EyesAreaBlendProgram()

    /**
     * Set by changeImage so initTexture reloads even when a texture already exists; cleared only
     * after a successful decode.
     */
    private var eyesAreaPathDirty = false
    private var lookupPathDirty = false

    init {
        addProgram(eyesAreaBlendProgram)
    }

    /** 是否需要执行program */
    override fun isDrawProgram(): Boolean {
        if (!isDraw) return false
        val fp = faceParameter ?: return false
        // A missing layer or a null value gives false, and so does a value of 0, which skips the
        // program.
        return fp.makeUp.layers.containsKey(key) && fp.makeUp.layers[key]?.value.let { if (it == null) false else it > 0 }
    }

    /** 改变滤镜的素材 type：类别 */
    fun changeImage(path: String, mode: String, type: String = "") {
        eyesAreaPath = path
        this.mode = mode
        // An empty list leaves lookupPath empty, so no lookup texture loads; type "Light" picks
        // the second entry and any other type, including the default, picks the first.
        val lookupList = FilterResourceLoader.loadPupilResource()
        this.lookupPath = if (lookupList.isEmpty()) ""
        else if (TextUtils.equals(type, "Light")) lookupList[1]
        else lookupList[0]
        eyesAreaPathDirty = true
        lookupPathDirty = true
    }

    fun changeEyesAreaValue(value: Float) {
        eyesAreaBlendProgram.setIntensity(value)
    }

    override fun programPassShaderValues(program: ShaderProgram, index: Int) {
        initTexture()
        eyesAreaBlendProgram.setMode(mode)
        eyesAreaBlendProgram.passShaderValues(
            faceParameter!!.faceArray137,
            arrayOf(texture_in, eyesAreaBlendTexture, lookupTexture)
        )
    }

    private fun initTexture() {
        if (!TextUtils.isEmpty(eyesAreaPath)) {
            // An existing id is refilled with the new image rather than replaced; a failed decode
            // leaves the dirty flag set, so the load is retried on the next pass.
            if (eyesAreaBlendTexture == 0 || eyesAreaPathDirty) {
                var blendInfo = MMFrameInfo()
                if (ImageUtils.decodeMMCVImage(blendInfo, eyesAreaPath)) {
                    if (eyesAreaBlendTexture != 0) {
                        TextureHelper.loadDataToTexture(eyesAreaBlendTexture, blendInfo)
                    } else {
                        eyesAreaBlendTexture = TextureHelper.bitmapToTexture(blendInfo)
                    }
                    eyesAreaPathDirty = false
                }
            }
        }

        if (!TextUtils.isEmpty(lookupPath)) {
            if (lookupTexture == 0 || lookupPathDirty) {
                var lookupInfo = MMFrameInfo()
                if (ImageUtils.decodeMMCVImage(lookupInfo, lookupPath)) {
                    if (lookupTexture != 0) {
                        TextureHelper.loadDataToTexture(lookupTexture, lookupInfo)
                    } else {
                        lookupTexture = TextureHelper.bitmapToTexture(lookupInfo)
                    }
                    lookupPathDirty = false
                }
            }
        }
    }

    override fun destroy() {
        super.destroy()
        if (eyesAreaBlendTexture != 0) {
            // Ids are reset to zero so a later initTexture allocates fresh textures instead of
            // filling deleted ones.
            GLES20.glDeleteTextures(1, intArrayOf(eyesAreaBlendTexture), 0)
            eyesAreaBlendTexture = 0
        }

        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
        }
    }
}
