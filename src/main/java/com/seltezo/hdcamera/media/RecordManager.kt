/*
 * Process-wide singleton for recording configuration. On first access it sets the GPU level, loads
 * the 104- and 137-point face triangulation paths, and sets picture and preview sizes to 1280x720
 * when unset. Sizes are held in AppConfig.Media.sizeConfig, so the getters read that shared state.
 * Recording input is built as a camera preview renderer that carries the video-process model path.
 */
package com.seltezo.hdcamera.media

import android.hardware.Camera
import com.core.glcore.config.Size
import com.talvetra.mdlog.MDLog
import com.momo.pipline.config.MRRecordParameters
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.capture.Camera10PreviewInput
import com.core.glcore.util.GpuBenmarkUtils
import project.android.imageprocessing.input.GLTextureOutputRenderer

class RecordManager {

    //region builtin path config
    // face model
    var rainbowLookupPath: String? = null
    var faceDetectDirPath: String? = null
    var finderImgPaths: MutableList<String>? = null
    var whiteningImgPaths: MutableList<String>? = null
    var teethWhitenImgPaths: MutableList<String>? = null
    var rainbowPath: String? = null
    var skinQualityAnalyzerPath: String? = null
    var smoothingMaskPath: String? = null
    // assets path
    var waterMark: String? = null
    //endregion
    var gpuBenmarkUtil = GpuBenmarkUtils(SystemUtils.getAppContext())

    companion object {
        // Created on the first read of instance; Kotlin's default lazy mode is synchronized, so
        // concurrent first reads share one object.
        private val instanceDelegate = lazy { RecordManager() }

        // 1 代表高端，2 代表中端，3 代表低端
        val GPU_HIGH = 1
        val GPU_MEDIUM = 2
        val GPU_LOWER = 3
        val CPU_HIGHT = 1
        val CPU_LOWER = 2
        val CPU_MEDIUM = 3

        val faceTriangulationPath = "triangulation/face_104.json"
        val faceTriangulation137Path = "triangulation/face_137.json"

        val instance: RecordManager
            get() = instanceDelegate.value
    }

    /**
     * Private, so instance is the only way to build one; the size defaults fill only null values
     * and leave earlier settings intact.
     */
    private constructor() {
        applyGpuLevel()
        initPaths()
        // Until a size is chosen, pictures and preview run at the camera's 16:9 default, 1280x720
        if (AppConfig.Media.sizeConfig.pictureSize == null) AppConfig.Media.sizeConfig.pictureSize = Size(1280, 720)
        if (AppConfig.Media.sizeConfig.size == null) setSize(1280, 720)
    }

    /**
     * Registers the listener first, so later level changes reach AppConfig, then stores the level
     * that evaluateGpuLevel(true) returns.
     */
    private fun applyGpuLevel() {
        gpuBenmarkUtil.setGpuBenmarkChangeListener(GpuBenchmarkListener)
        MDLog.i(AppLog.Logger.tag, "Gpu_level = " + AppConfig.Device.instance.gpuLevel)
        // Results 1 to 3 map to the same numbers; any other result, such as 0, leaves the existing
        // gpuLevel unchanged.
        when (gpuBenmarkUtil.evaluateGpuLevel(true)) {
            1 -> AppConfig.Device.instance.gpuLevel = GPU_HIGH
            2 -> AppConfig.Device.instance.gpuLevel = GPU_MEDIUM
            3 -> AppConfig.Device.instance.gpuLevel = GPU_LOWER
        }
        MDLog.i(AppLog.Logger.tag, "after Gpu_level = " + AppConfig.Device.instance.gpuLevel)
    }

    fun initPaths() {
        // triangulation and face info
        FaceTriangulation.instance.load104Path(faceTriangulationPath)
        FaceTriangulation.instance.load137Path(faceTriangulation137Path)
    }

    // The last skin quality the analyzer reported, for the face it tracks
    var skinLevel = 0

    /**
     * Each call overwrites skinLevel, so the last reported value wins.
     */
    fun updateSkinLevel(quality: Int, trackId: Int) {
        skinLevel = quality
    }

    //region Record config
    fun getPictureSize(): Size = AppConfig.Media.sizeConfig.pictureSize!!

    val size: Size
        get() = AppConfig.Media.sizeConfig.size!!

    fun setSize(width:Int, height:Int) {
        AppConfig.Media.sizeConfig.setSize(Size(width, height))
    }

    /**
     * True with two cameras or more; one gives false.
     */
    val isSupportFrontCamera
        get() = Camera.getNumberOfCameras() >= 2

    /**
     * Builds a new Camera10PreviewInput on each call and sets its model path before returning it.
     */
    fun getRecordInput(parameter: MRRecordParameters): GLTextureOutputRenderer {
        val camera = Camera10PreviewInput(parameter)
        camera.setDetectModelPath(MediaConfig.videoProcessModelPath)
        return camera
    }
}
//endregion
