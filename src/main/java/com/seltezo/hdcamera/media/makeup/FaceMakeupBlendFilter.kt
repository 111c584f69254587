/*
 * Draws face makeup over each camera frame as a GL filter. After the base draw, up to three extra
 * passes run: the four blend layers (eye blend, eyebrow, face, shadow) through one blend program,
 * then the eye layer, then the lips. A pass is skipped when its layer is missing or its value is
 * not above zero. Assigning faceParameter pushes the makeup into per-layer state: setMakeup
 * compares layer ids with cacheMakeupStyle to decide which paths and textures to reload, then
 * setMakeupParams stores the new ids. Blend images are decoded at draw time when their
 * imageChanges flag is set.
 */
package com.seltezo.hdcamera.media.makeup

import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.mdlog.MDLog
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeUp
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.GLProgram
import com.seltezo.hdcamera.AppLog
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File
import java.util.HashMap

/**
 * setMakeup writes the paths, flags and intensities, and the draw methods read them. Both go
 * through the same fields with no locking.
 */
open class FaceMakeupBlendFilter : BasicFilter() {

    /**
     * drawEye and drawLips read textOutID from these renderers with !!. Each one must be assigned
     * before an eye or lips layer with a value above zero is drawn, or a NullPointerException is
     * thrown.
     */
    var textureBlend: GLTextureOutputRenderer? = null
    var glowMaskFilter: GlowMaskFilter? = null
    var sharpenFilter: GlowFilter? = null
    var eyeBlurFilter: GLTextureOutputRenderer? = null

    /**
     * Maps a layer key to the id applied by the previous faceParameter. A layer's path is rebuilt
     * only when its new id differs from the entry here.
     */
    var cacheMakeupStyle = HashMap<String, String>()
    var lipsPath: String = ""
    /**
     * Image paths for the four blend layers, indexed by the INDEX_ constants. drawFaceBlend
     * decodes an entry only while the matching imageChanges flag is set.
     */
    var blendPaths = arrayOf<String>("", "", "", "")
    var maskPath: String = ""
    /**
     * Mask region from the eye layer, read as offset x, offset y, scale x, scale y. drawEye needs
     * at least four entries.
     */
    var rectf: FloatArray? = null
    var middleX: Float = 0f

    /**
     * GL texture ids for the blend layers. A value of 0 means the texture has not been created
     * yet.
     */
    internal var blendTextures: IntArray = IntArray(4)
    internal var lipsTextureIds: IntArray = IntArray(1)
    internal var eyeTextureIds: IntArray = IntArray(1)

    /**
     * While true, drawSub draws only the base frame and no makeup.
     */
    var isCapturing: Boolean = false

    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            // Only a non-null value updates the makeup state. Setting null stops the passes but
            // keeps the paths, textures and id cache. setMakeup must run before setMakeupParams,
            // because it compares against the old ids. In the reverse order every id would match,
            // and changed resources would never reload.
            value?.run {
                setMakeup(value?.makeUp!!)
                setMakeupParams(value?.makeUp!!)
            }
        }

    private var lipsProgram: GLProgram = LipsProgram(this, 3, 2)
    private var blendProgram: BlendShaderProgram = TextureReleasingBlendProgram(this, 5)
    private var eyeProgram: GLProgram = EyeProgram(this, 5, 2)
    private var dstProgram: GLProgram = TextureBlendProgram(0, 0)

    init {
        dstProgram.setDrawMode(0)
    }

    /**
     * The makeup passes run after the base draw, in a fixed order: blend, then eye, then lips.
     */
    override fun drawSub() {
        var systemTime = System.currentTimeMillis()
        super.drawSub()
        // Makeup layers are only drawn while not capturing
        if (!isCapturing) {
            drawFaceBlend()
            drawEye()
            drawLips()
        }
    }

    private fun drawEye() {
        // Returns before any work if there is no face data or the mask region has fewer than four
        // values.
        if (faceParameter == null || faceParameter!!.faceArray == null || rectf == null || rectf!!.size < 4) return

        val layers = faceParameter!!.makeUp.layers
        if (!layers.containsKey(MediaConfig.MakeupLayerKey.eye())
                || layers[MediaConfig.MakeupLayerKey.eye()]!!.value <= 0f)
            return

        val eyeNum = FaceTriangulation.instance.faceTriangulation104Entity!!.left_eye!! + FaceTriangulation.instance.faceTriangulation104Entity!!.right_eye!!
        val eyePoints = faceParameter!!.eyeTri!!
        val eyeBoundBox = faceParameter!!.eyeBoundBox!!
        // Horizontal centre of the second eye bounding box, kept in a field.
        middleX = (eyeBoundBox[1].right + eyeBoundBox[1].left) / 2f
        // Map the eye points into the mask region
        for (i in 0 until eyePoints[2].size / 2) {
            eyePoints[2][i * 2] = (eyePoints[2][i * 2] - rectf!![0]) / rectf!![2]
            eyePoints[2][i * 2 + 1] = (eyePoints[2][i * 2 + 1] - rectf!![1]) / rectf!![3]
        }

        MDLog.i(AppLog.TAG, "drawEye")
        // Five textures are passed in this order: the input frame, the sharpen output,
        // eyeTextureIds[0], the eye blur output and the textureBlend output.
        val eyes = arrayOf(texture_in, sharpenFilter!!.textOutID, eyeTextureIds[0], eyeBlurFilter!!.textOutID, textureBlend!!.textOutID)
        eyeProgram.passShaderValues(eyePoints, eyes)
    }

    private fun drawFaceBlend() {
        if (faceParameter == null || faceParameter!!.faceArray == null)
            return

        val layers = faceParameter!!.makeUp.layers
        // One blend pass covers all four layers, so it runs if any single one of them has a value
        // above zero.
        val needBlend = listOf(MediaConfig.MakeupLayerKey.eyeBlend(),
                MediaConfig.MakeupLayerKey.faceBlend(),
                MediaConfig.MakeupLayerKey.eyeBrow(),
                MediaConfig.MakeupLayerKey.shadowBlend()).any {
            layers.containsKey(it) && layers[it]!!.value > 0f
        }
        if (!needBlend)
            return

        // Decoding happens here, inside the draw, rather than in setMakeup, so the texture work
        // stays in the draw call.
        for (i in 0 until blendProgram.blendNum) {
            if (blendProgram.imageChanges[i]) {
                val mmFrameInfo = MMFrameInfo()
                ImageUtils.decodeMMCVImage(mmFrameInfo, blendPaths[i])
                // The first load creates a texture and stores its id. Later loads upload into the
                // same id, so no new texture is made each time a style changes.
                if (blendTextures[i] == 0) {
                    blendTextures[i] = TextureHelper.bitmapToTexture(mmFrameInfo)
                } else {
                    TextureHelper.loadDataToTexture(blendTextures[i], mmFrameInfo)
                }
            }
            // Every flag is cleared after the check, so an image decodes again only after
            // setMakeup or a missing texture raises the flag.
            blendProgram.imageChanges[i] = false
        }

        MDLog.i(AppLog.TAG, "drawFaceBlend")
        // The texture order follows the INDEX_ constants 0 to 3, after the input frame.
        blendProgram.passShaderValues(faceParameter!!.faceArray!!,
                arrayOf<Int>(texture_in,
                        blendTextures[INDEX_EYE_BLEND],
                        blendTextures[INDEX_EYE_BROW],
                        blendTextures[INDEX_FACE_BLEND],
                        blendTextures[INDEX_SHADOW_BLEND]))
    }

    private fun drawLips() {
        if (faceParameter == null || faceParameter!!.faceArray == null)
            return

        val layers = faceParameter!!.makeUp.layers
        // Lips are drawn only when the lips layer exists with a value above zero.
        if (!layers.containsKey(MediaConfig.MakeupLayerKey.lips())
                || layers[MediaConfig.MakeupLayerKey.lips()]!!.value <= 0f)
            return

        val currentLips = faceParameter!!.lips
        MDLog.i(AppLog.TAG, "drawLips")
        // Textures are passed in this order: the glow mask output, lipsTextureIds[0], then the
        // input frame.
        lipsProgram.passShaderValues(currentLips, arrayOf(glowMaskFilter!!.textOutID, lipsTextureIds[0], texture_in))
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // All four programs are sized from the incoming source before delegating. A null source
        // throws here.
        lipsProgram.setRenderSize(source!!.width, source!!.height)
        blendProgram.setRenderSize(source!!.width, source!!.height)
        eyeProgram.setRenderSize(source!!.width, source!!.height)
        dstProgram.setRenderSize(source!!.width, source!!.height)

        super.newTextureReady(texture, source, newData)
    }

    /**
     * Returns true when the layer has no metaData. setMakeup skips such layers, because every
     * branch needs metaData.
     */
    private fun isValidMap(it: Map.Entry<String, MakeupLayer>) = it.value.metaData == null

    private fun setMakeup(makeUp: MakeUp) {
        // Intensities are reset first. Then each blend layer present in this makeup writes its own
        // intensitys entry.
        blendProgram.resetIntensity()
        for (it in makeUp.layers) {
            if (it.key == MediaConfig.MakeupLayerKey.lips()) {
                //口红
                if (isValidMap(it)) continue
                // A layer whose id matches the cache keeps its loaded resources. Only its strength
                // below is updated.
                if (!hasSameID(cacheMakeupStyle, it.key, it.value.id)) {
                    lipsPath = it.value.path + File.separator + it.value.metaData!!.resourceNames!![0]
                    lipsProgram.setTextureLoaded(false)
                }
                // The strength is applied on every assignment, even when the resource is
                // unchanged.
                glowMaskFilter?.setIntensity(it.value.value)

            } else if (it.key == MediaConfig.MakeupLayerKey.eyeBlend()) {
                //眼影2
                if (isValidMap(it)) continue
                if (!hasSameID(cacheMakeupStyle, it.key, it.value.id)) {
                    // The path is built from the layer directory and its first resource name. For
                    // example, path "/a/b" with resourceNames ["x.png"] gives "/a/b/x.png".
                    blendPaths[INDEX_EYE_BLEND] = it.value.path + File.separator + it.value.metaData!!.resourceNames!![0]
                    // parse param
                    val paramter = it.value.metaData!!.parameters!!
                    var blendMode = paramter.blendMode
                    // A null or empty blend mode falls back to the default mode before it is
                    // looked up.
                    if (blendMode.isNullOrEmpty()) blendMode = BlendShaderProgram.DefaultBlendMode.defaultMode()
                    blendProgram.blendType[INDEX_EYE_BLEND] = blendProgram.findBlendType(blendMode!!)
                    blendProgram.imageChanges[INDEX_EYE_BLEND] = true
                }
                // This forces a load when the texture was never created, even if the id is
                // unchanged. For example, the id was cached but no blend pass has run yet.
                if (blendTextures[INDEX_EYE_BLEND] == 0) {
                    blendProgram.imageChanges[INDEX_EYE_BLEND] = true
                }
                blendProgram.intensitys[INDEX_EYE_BLEND] = it.value.value

            } else if (it.key == MediaConfig.MakeupLayerKey.eye()) {
                //眼影
                if (isValidMap(it)) continue
                if (!hasSameID(cacheMakeupStyle, it.key, it.value.id)) {
                    maskPath = it.value.path + File.separator + it.value.metaData!!.resourceNames!![0]

                    // The eye layer brings its own mask region, which drawEye later uses to
                    // normalise the eye points.
                    rectf = it.value.metaData!!.parameters!!.maskRegion!!
                    eyeProgram.setTextureLoaded(false)
                }
                // The eye layer's value becomes the sharpen filter's intensity. This is skipped
                // when the filter is unset.
                sharpenFilter?.intensity = it.value.value

            } else if (it.key == MediaConfig.MakeupLayerKey.eyeBrow()) {
                //眉毛
                if (isValidMap(it)) continue
                // The eyebrow branch takes the same steps as the eye blend branch, on
                // INDEX_EYE_BROW.
                if (!hasSameID(cacheMakeupStyle, it.key, it.value.id)) {
                    blendPaths[INDEX_EYE_BROW] = it.value.path + File.separator + it.value.metaData!!.resourceNames!![0]
                    // parse param
                    val paramter = it.value.metaData!!.parameters!!
                    var blendMode = paramter.blendMode
                    if (blendMode.isNullOrEmpty()) blendMode = BlendShaderProgram.DefaultBlendMode.defaultMode()
                    blendProgram.blendType[INDEX_EYE_BROW] = blendProgram.findBlendType(blendMode!!)
                    blendProgram.imageChanges[INDEX_EYE_BROW] = true
                }
                if (blendTextures[INDEX_EYE_BROW] == 0) {
                    blendProgram.imageChanges[INDEX_EYE_BROW] = true
                }
                blendProgram.intensitys[INDEX_EYE_BROW] = it.value.value

            } else if (it.key == MediaConfig.MakeupLayerKey.faceBlend()) {
                // 面部
                if (isValidMap(it)) continue
                // The face branch takes the same steps, on INDEX_FACE_BLEND.
                if (!hasSameID(cacheMakeupStyle, it.key, it.value.id)) {
                    blendPaths[INDEX_FACE_BLEND] = it.value.path + File.separator + it.value.metaData!!.resourceNames!![0]
                    // parse param
                    val paramter = it.value.metaData!!.parameters!!
                    var blendMode = paramter.blendMode
                    if (blendMode.isNullOrEmpty()) blendMode = BlendShaderProgram.DefaultBlendMode.defaultMode()
                    blendProgram.blendType[INDEX_FACE_BLEND] = blendProgram.findBlendType(blendMode!!)
                    blendProgram.imageChanges[INDEX_FACE_BLEND] = true
                }
                if (blendTextures[INDEX_FACE_BLEND] == 0) {
                    blendProgram.imageChanges[INDEX_FACE_BLEND] = true
                }
                blendProgram.intensitys[INDEX_FACE_BLEND] = it.value.value

            } else if (it.key == MediaConfig.MakeupLayerKey.shadowBlend()) {
                // 阴影
                if (isValidMap(it)) continue
                // The shadow branch takes the same steps, on INDEX_SHADOW_BLEND.
                if (!hasSameID(cacheMakeupStyle, it.key, it.value.id)) {
                    blendPaths[INDEX_SHADOW_BLEND] = it.value.path + File.separator + it.value.metaData!!.resourceNames!![0]
                    // parse param
                    val paramter = it.value.metaData!!.parameters!!
                    var blendMode = paramter.blendMode
                    if (blendMode.isNullOrEmpty()) blendMode = BlendShaderProgram.DefaultBlendMode.defaultMode()
                    blendProgram.blendType[INDEX_SHADOW_BLEND] = blendProgram.findBlendType(blendMode!!)
                    blendProgram.imageChanges[INDEX_SHADOW_BLEND] = true
                }
                if (blendTextures[INDEX_SHADOW_BLEND] == 0) {
                    blendProgram.imageChanges[INDEX_SHADOW_BLEND] = true
                }
                blendProgram.intensitys[INDEX_SHADOW_BLEND] = it.value.value
            }
        }
    }


    /**
     * Uses an exact match. Only an id equal to the cached id counts as the same style.
     */
    private fun hasSameID(cacheMakeupStyle: HashMap<String, String>, key: String, id: String): Boolean {
        // A missing key counts as different, so the first assignment loads every layer. For
        // example, with cache {lips: "a1"}, the id "a1" returns true and the id "b2" returns
        // false.
        return cacheMakeupStyle.containsKey(key) && cacheMakeupStyle[key]!! == id
    }

    private fun setMakeupParams(makeUp: MakeUp) {
        // The cache is cleared first, so layers absent from this makeup drop out. If such a layer
        // returns later, it counts as new and reloads.
        this.cacheMakeupStyle.clear()
        for (i in makeUp.layers.entries) {
            this.cacheMakeupStyle[i.key] = i.value.id
        }
    }

    override fun destroy() {
        // Clearing the cache makes any later faceParameter assignment treat every layer as new.
        super.destroy()
        cacheMakeupStyle.clear()
        lipsProgram.release()
        blendProgram.release()
        eyeProgram.release()
        dstProgram.release()
    }

    companion object {
        /**
         * Shared slot indices for blendPaths, blendTextures and the blend program's imageChanges,
         * blendType and intensitys arrays.
         */
        val INDEX_EYE_BLEND = 0
        val INDEX_EYE_BROW = 1
        val INDEX_FACE_BLEND = 2
        val INDEX_SHADOW_BLEND = 3

    }
}
