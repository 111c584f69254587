/*
 * Switches one filter group between a plain pass-through chain and a skin-smoothing chain, based
 * on the smoothing level carried by each frame's face data. The constructor fixes which smoothing
 * filter is used and starts with `normalFilter` alone as both the initial and the terminal filter.
 * `setFaceParameter` first rewires the chain, under `lockObject`, whenever the level moves between
 * zero and nonzero, and then forwards the faces to the smoothing filter. Destroy, frame-buffer
 * release, capture flag and detection info are all passed on to the child filters.
 */
package com.seltezo.hdcamera.media.beautifier

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.beautiful.skin.base.BaseSkinComposeFilter
import com.seltezo.hdcamera.media.filter.beautiful.skin.capture.CXFaceCaptureSkinComposeFilter
import com.seltezo.hdcamera.media.skin.FaceSkinComposeFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 普通Filter与磨皮组合Filter 切换
 */
class FaceSkinChooseFilter(type: Int): GroupFilter(),
    FaceDetectInterface {

    /** 普通滤镜 */
    private val normalFilter = NormalFilter()
    /** 磨皮处理滤镜 */
    private var skinComposeFilter: BaseSkinComposeFilter ?= null
    /** 当前美肤*/
    private var skinType = typeNormalSmooth
    /** 当前磨皮度 */
    private var currentLevel = 0f

    /**
     * Type codes accepted by the constructor; any other value is treated like `typeNormalSmooth`.
     */
    companion object SkinChooseFilterCompanion {
        private const val TYPE_CAPTURE_SMOOTH = 1
        private const val TYPE_NORMAL_SMOOTH = 2
        private const val TYPE_SIMPLE_SMOOTH = 3
        val typeCaptureSmooth: Int get() = TYPE_CAPTURE_SMOOTH
        val typeNormalSmooth: Int get() = TYPE_NORMAL_SMOOTH
        val typeSimpleSmooth: Int get() = TYPE_SIMPLE_SMOOTH
    }

    /**
     * Only `skinComposeFilter` depends on the type; the chain always starts as `normalFilter`
     * feeding this group.
     */
    init {
       skinType = type
        if (type == typeCaptureSmooth) {
            skinComposeFilter = CXFaceCaptureSkinComposeFilter()
        } else if (type == typeNormalSmooth) {
            skinComposeFilter = FaceSkinComposeFilter()
        } else if (type == typeSimpleSmooth) {
            skinComposeFilter = FaceSimpleSkinComposeFilter()
        }else{
            skinComposeFilter = FaceSkinComposeFilter()
        }

        registerInitialFilter(normalFilter)
        normalFilter.addTarget(this)

        registerTerminalFilter(normalFilter)

    }

    /**
     * A no-op when no smoothing filter exists.
     */
    fun setIsCapturing(isCapturing:Boolean){
        skinComposeFilter?.setIsCapturing(isCapturing)
    }

    /**
     * Ignored unless the chosen filter is a `FaceSkinComposeFilter`.
     */
    fun setSmoothingPath(path:String?){
        if (skinComposeFilter is FaceSkinComposeFilter){
            (skinComposeFilter as FaceSkinComposeFilter).setSmoothingPath(path)
        }
    }

    fun setSkinType(skinType:Int){
        // Checks the constructor type, not the argument. The normal type always builds a
        // `FaceSkinComposeFilter`, so this cast holds.
        if (this.skinType==typeNormalSmooth){
            (skinComposeFilter as FaceSkinComposeFilter).setType(skinType)
        }
    }

    /**
     * 刷新美肤滤镜数据
     */
    private fun updateSkinFilterChain(multiFace: Collection<FaceParameter>?) {
        // Ends up as the last nonzero `skin_smooth` among the faces. For faces with 0.3, 0, 0.5 it
        // is 0.5; with no faces, or only zeros, it stays 0.
        var level = 0f

        //判断当前帧 磨皮参数是否为 空
        multiFace?.let {
            it.forEach {
                //有磨皮参数，直接选择组合滤镜
                if (it.xCameraWarpLevelParams.skin_smooth != 0f) {
                    level = it.xCameraWarpLevelParams.skin_smooth
                }
            }
        }

        // Rewiring happens only when the level crosses zero; a change between two nonzero levels
        // keeps the current chain.
        synchronized(lockObject) {
            if (level == 0f) {
                //当前帧磨皮参数为0，上一帧不为0，使用普通滤镜
                if (currentLevel != 0f) {
                    // Every link from both layouts is removed before the normal layout is rebuilt,
                    // so no duplicate targets or terminals remain.
                    normalFilter.removeTarget(this)
                    skinComposeFilter!!.removeTarget(this)
                    normalFilter.removeTarget(skinComposeFilter)

                    removeTerminalFilter(skinComposeFilter)
                    removeTerminalFilter(normalFilter)

                    registerTerminalFilter(normalFilter)
                    normalFilter.addTarget(this)
                }

            } else if (currentLevel == 0f) {

                //当前帧磨皮参数不为0，上一帧为0，使用磨皮组合滤镜

                if (skinComposeFilter == null){
                    skinComposeFilter = FaceSkinComposeFilter()
                }

                // From 0 to, for example, 0.6: the chain becomes `normalFilter` →
                // `skinComposeFilter` → this, and `skinComposeFilter` becomes the terminal filter.
                normalFilter.removeTarget(this)
                normalFilter.removeTarget(skinComposeFilter)
                skinComposeFilter!!.removeTarget(this)

                removeTerminalFilter(normalFilter)
                removeTerminalFilter(skinComposeFilter)


                normalFilter.addTarget(skinComposeFilter)
                registerTerminalFilter(skinComposeFilter)
                skinComposeFilter!!.addTarget(this)

            }

            // Stored so the next frame can tell whether the level crossed zero.
            currentLevel = level
        }
    }

    /**
     * 人脸识别更新
     */
    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        // The chain is rewired before the faces reach the smoothing filter, so a frame that turns
        // smoothing on is processed by the new chain.
        updateSkinFilterChain(multiFace)

        skinComposeFilter?.setFaceParameter(multiFace)
    }


    /**
     * Children are destroyed after the group itself, including the smoothing filter while it is
     * detached.
     */
    override fun destroy() {
        super.destroy()
        normalFilter.destroy()
        skinComposeFilter?.destroy()
    }

    override fun releaseFrameBuffer() {
        super.releaseFrameBuffer()
        normalFilter.releaseFrameBuffer()
        skinComposeFilter?.releaseFrameBuffer()
    }

    /**
     * Detection info goes only to the smoothing filter; `normalFilter` never receives it.
     */
    override fun setMMCVInfo(mmCVInfo: MMCVInfo?) {
        skinComposeFilter?.setMMCVInfo(mmCVInfo)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
