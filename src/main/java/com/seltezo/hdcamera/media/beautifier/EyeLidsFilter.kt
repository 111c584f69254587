/*
 * Blends an eyelid mask image over every detected face after the normal filter pass.
 * newTextureReady reloads the eyelid resource when it has no usable path or image names, then
 * passes the frame on. drawSub draws the base output first and then the eyelids. The mask texture
 * is decoded once and cached. Face data comes from setFaceParameters and is read on each draw, so
 * it must be set before a frame is drawn for any eyelids to show.
 */
package com.seltezo.hdcamera.media.beautifier

import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.FilterResourceLoader
import com.seltezo.hdcamera.media.filter.program.FaceBlendProgram
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 眼皮效果：在每张人脸上混合眼皮素材纹理
 */
class EyeLidsFilter : BasicFilter() {

    private val eyeLidsProgram: FaceBlendProgram = FaceBlendProgram()
    private var faceParameters: Collection<FaceParameter>? = null
    private var resource: MakeupLayer? = null
    /**
     * A value of 0 means no GL texture exists yet. The first successful decode sets it, and every
     * later frame reuses it.
     */
    private var maskTexture: Int = 0

    override fun newTextureReady(textureId: Int, textureRenderer: GLTextureOutputRenderer?, passIn: Boolean) {
        if (resource == null
                || TextUtils.isEmpty(resource?.path)
                || resource?.metaData == null
                || (resource?.metaData?.resourceNames == null || resource?.metaData?.resourceNames!!.isEmpty())) {
            // Runs for every frame until a complete resource is loaded, so a missing resource is
            // retried each frame.
            resource = FilterResourceLoader.loadEyeLidsResource()
        }
        super.newTextureReady(textureId, textureRenderer, passIn)
    }

    override fun drawSub() {
        super.drawSub()
        // Runs after the base pass so the eyelid blend lands on top of the frame that was just
        // drawn.
        drawEyeLids()
    }

    private fun drawEyeLids() {

        if (faceParameters == null || faceParameters!!.isEmpty()) {
            return
        }
        // Checked again because the load in newTextureReady can still produce an incomplete
        // resource.
        if (TextUtils.isEmpty(resource!!.path) || resource!!.metaData == null
                || resource!!.metaData?.resourceNames == null || resource!!.metaData?.resourceNames!!.isEmpty()) {
            return
        }
        if (0 == maskTexture) {
            val info = MMFrameInfo()

            // The path and the first resource name are joined with no separator, so the path must
            // already end with one.
            ImageUtils.decodeMMCVImage(info, "${resource!!.path}${resource!!.metaData?.resourceNames!![0]}")
            maskTexture = TextureHelper.bitmapToTexture(info)
        }

        // Each face gets its own draw call. It uses that face's eye_lids strength, the resource's
        // blend mode, its 137 landmark points, the input texture and the shared mask.
        for (faceParam in faceParameters!!) {
            eyeLidsProgram.setEyeLids(faceParam.xCameraWarpLevelParams.eye_lids)
            val makeParameters = resource!!.metaData!!.parameters
            eyeLidsProgram.setBlendMode(makeParameters!!.blendMode!!)
            eyeLidsProgram.setFaceArray(faceParam.faceArray137, arrayOf(texture_in, maskTexture))
            eyeLidsProgram.draw()
        }
    }

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        this.faceParameters = faceParameters
    }

}
