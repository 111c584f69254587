/*
 * Renders a still bitmap through a GPU filter chain and either reads the result back as bitmaps on
 * the calling thread or draws it onto a SurfaceTexture. The chain runs from the image input
 * through a caller's filter to the shared BitmapOutput or to the on-screen endpoint. buildParams
 * wires the chain, fills the MMCVInfo with pixels, face data and segmentation data, and creates
 * the lock and condition that the read-back methods then wait on for up to three seconds per
 * frame. The three renderBitmap methods end with release, which nulls the pipeline, so a later
 * buildParams on the same instance throws at momoProcessingPipeline!!.
 */
package com.seltezo.hdcamera.media.process

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.Surface
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.welnotec.videoprocessor.VideoInfo
import com.welnotec.videoprocessor.VideoProcessor
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.config.OldFaceConfigHelper
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.util.BitmapUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.callback.*
import com.seltezo.hdcamera.media.ForwardingRenderer as CXProcessingPipline
import com.seltezo.hdcamera.media.FilterRenderer as CXSurfaceRender
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.capture.ImageResourceInput as CXImageResourceInput
import com.seltezo.hdcamera.media.filter.FilterUtil
import com.seltezo.hdcamera.media.filter.preview.FilterChooser
import com.seltezo.hdcamera.media.filter.preview.FilterManager
import kotlin.jvm.internal.Ref
import project.android.imageprocessing.ext.GLOnScreenEndpoint
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.output.BitmapOutput
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 处理gpu处理流程
 */
class CXImageProcessPipeline(context: Context) {
    /**
     * Nulled by release. After that, buildParams fails on its !! dereference, while the surface
     * and detect methods quietly skip their ?. calls.
     */
    var momoProcessingPipeline: CXProcessingPipline? = CXProcessingPipline()
        private set
    private val imageResourceInput: CXImageResourceInput
    private val render: CXSurfaceRender
    /**
     * Shared read-back target for the bitmap renders. buildParams sets its render size, and the
     * effect and filter-list renders override it afterwards.
     */
    private var bitmapOutput: BitmapOutput
    val surfaceOutput: GLOnScreenEndpoint

    // 人脸
    var faceDetectModelPath: List<String>? = null
    /**
     * Replaced by a fresh lock and condition on every buildParams, so both are null until the
     * first bitmap render. The bitmap callbacks receive this instance, through which both are
     * reachable.
     */
    var lock: ReentrantLock? = null
    var waiter: Condition? = null

    /**
     * Holds the MMCVInfo passed to the most recent buildParams call.
     */
    internal var mmcvInfo: MMCVInfo? = null
    internal var mVideoProcessor: VideoProcessor? = null

    /**
     * The input is set on the pipeline before createRender receives it. The cast makes any other
     * renderer type throw ClassCastException here.
     */
    init {
        this.imageResourceInput = CXImageResourceInput(context)
        momoProcessingPipeline!!.setInput(imageResourceInput)

        render = momoProcessingPipeline!!.createRender(imageResourceInput) as CXSurfaceRender
        imageResourceInput.b(render)
        this.bitmapOutput = BitmapOutput()
        this.surfaceOutput = GLOnScreenEndpoint()
    }

    /**
     * Both target lists are cleared first, so repeated calls leave the chain as a single path,
     * input to filter to bitmapOutput, instead of fanning out to earlier filters. The bitmap is
     * handed to the input only after the chain is wired.
     */
    private fun buildRenderPipeline(filter: BasicFilter, bitmap: Bitmap) {
        imageResourceInput.clearTarget()
        imageResourceInput.addTarget(filter)
        filter.clearTarget()
        filter.addTarget(bitmapOutput)
        imageResourceInput.a(bitmap)
    }

    /**
     * Must run before any read-back, because it creates lock and waiter and stores params in
     * mmcvInfo. The frame data, format and size are filled before the face detection helper reads
     * params.
     */
    private fun buildParams(bitmap: Bitmap,
                            params: MMCVInfo, primaryFilter: BasicFilter, secondaryFilter:BasicFilter?) {
        lock = ReentrantLock()
        waiter = lock!!.newCondition()
        momoProcessingPipeline?.setFrameConsumer(FaceDataUpdater)
        buildRenderPipeline(primaryFilter, bitmap)

        params.frameData = BitmapUtils.getPixelBytes(bitmap)
        params.restoreDegree = 0
        params.format = 4
        params.width = bitmap.width
        params.height = bitmap.height
        // Output size follows the camera aspect ratio setting. The secondary filter is resized
        // only when one is given.
        val target = MediaConstants.getSize(bitmap.width, bitmap.height, AppConfig.ConfigHolder.getCameraSettings().getAspectRatio())
        secondaryFilter?.setRenderSize(target.width, target.height)
        bitmapOutput.setRenderSize(target.width, target.height)
        mmcvInfo = params

        momoProcessingPipeline!!.setTag(null)
        val videoInfo = VideoInfo()
        MMCVHelper.instance.processStaticFrameWrap(params, MediaConstants.FACE_DETECT_RATE.toFloat(), bitmap, videoInfo)
        // Width and height are written again after the static-frame processing, so the steps that
        // follow see the source bitmap size.
        params.width = bitmap.width
        params.height = bitmap.height
        // Segmentation runs only when params asks for it, after face processing has filled params.
        if (params.isSegment) {
            params.segmentData = MMCVHelper.instance.segmentProcess(params)
        }
    }

    /**
     * Draws one frame and waits at most three seconds. Whatever the callback has stored in result
     * by then is returned, possibly null.
     */
    private fun processPhotoBitmap(params: MMCVInfo): Bitmap? {
        val result = Ref.ObjectRef<Bitmap?>()
        result.element = null
        render.a(params)
        bitmapOutput.requestBitmap(LockedBitmapCallbackB(this, result))
        lock!!.lock()
        try {
            waiter!!.awaitNanos(TimeUnit.SECONDS.toNanos(3L))
        } finally {
            lock!!.unlock()
        }
        return result.element
    }

    /**
     * The filter at index is selected before render.a, so the frame drawn uses it. Otherwise the
     * read-back works like processPhotoBitmap.
     */
    private fun processBitmapWithFilter(momoInfo: MMCVInfo, filterChooser: FilterChooser, index: Int): Bitmap? {
        val result = Ref.ObjectRef<Bitmap?>()
        result.element = null
        filterChooser.selectFilter(index, false)
        render.a(momoInfo)
        bitmapOutput.requestBitmap(LockedBitmapCallbackC(this, result))

        lock!!.lock()
        try {
            waiter!!.awaitNanos(TimeUnit.SECONDS.toNanos(3L))
        } finally {
            lock!!.unlock()
        }
        return result.element
    }

    /**
     * The pipeline is captured before the field is nulled, and the reset runs on the executor, so
     * it may finish after release returns.
     */
    fun release() {
        val target = momoProcessingPipeline
        ThreadPools.RIGHT_NOW_EXECUTOR.execute(MediaResetTask(target))
        momoProcessingPipeline = null
    }

    /**
     * Returns three bitmaps of the same photo showing successive states of the effect's heat
     * filter. The crop and watermark filters in filterChooser are replaced and are not restored.
     */
    fun renderBitmapWidthEffect(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: BasicFilter, cropFilter: BasicFilter?,
                                filterChooser: FilterChooser): ArrayList<Bitmap> {
        buildParams(bitmap, mmcvInfo, filter, cropFilter)
        OldFaceConfigHelper.getInstance().reset()
        // The effect render size overrides the camera aspect size set in buildParams, using the
        // default (full-screen 16:9) ratio the effects are shown at instead.
        buildRenderPipeline(filter, bitmap)
        val size = MediaConstants.getSize(bitmap.width, bitmap.height, MediaConstants.DEFAULT_ASPECT_RATIO)
        bitmapOutput.setRenderSize(size.width, size.height)
        val heatDeathCropFilter = FilterUtil.getCropFilterForHeatDeath(MediaConstants.DEFAULT_ASPECT_RATIO)
        // The !! throws NullPointerException if FilterUtil returns no crop filter for the default
        // ratio.
        filterChooser.replaceCropFilter(heatDeathCropFilter!!)
        filterChooser.replaceWaterMarkFilter(NormalFilter())
        val imageList = ArrayList<Bitmap>()

        // Frame 0 is rendered as is, frame 1 after changeNormalState and frame 2 after
        // changeHeatState. The heat filter stays in the state frame 2 set.
        for (i in 0..2) {
            val result = Ref.ObjectRef<Bitmap?>()
            result.element = null

            when (i) {
                // the tip is the effect's first state, the sticker, as it stands
                0 -> {
                }
                1 -> {
                    val effectFilter = filterChooser.getEffectFilter()
                    if (effectFilter != null) {
                        val heatFilter = effectFilter.heatDeathFilter
                        heatFilter?.changeNormalState()
                    }
                }
                2 -> {
                    val effectFilter = filterChooser.getEffectFilter()
                    if (effectFilter != null) {
                        val heatFilter = effectFilter.heatDeathFilter
                        heatFilter?.changeHeatState()
                    }
                }
                else -> {
                }
            }

            render.a(mmcvInfo)
            bitmapOutput.requestBitmap(LockedBitmapCallbackA(this, result))

            lock!!.lock()
            try {
                waiter!!.awaitNanos(TimeUnit.SECONDS.toNanos(3L))
            } finally {
                lock!!.unlock()
            }

            // A missing frame is replaced by the untouched source bitmap, so the list always gets
            // one entry per pass.
            result.element ?: run {
                result.element = bitmap
            }

            imageList.add(result.element!!)
        }

        release()
        return imageList
    }

    /**
     * Renders a small preview of the photo once per generated filter, in FilterManager order, and
     * then releases the pipeline.
     */
    fun renderBitmapWithFilters(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: BasicFilter, cropFilter: BasicFilter?,
                                filterChooser: FilterChooser): ArrayList<Bitmap> {
        buildParams(bitmap, mmcvInfo, filter, cropFilter)

        OldFaceConfigHelper.getInstance().reset()

        val matrix = Matrix()
        val widthPx = SystemUtils.dpToPx(60.0f)
        val heightPx = SystemUtils.dpToPx(75.0f)

        // The scale factor fits the bitmap inside a 60 by 75 dp box. For example, if dpToPx gave
        // 180 and 225, a 1080x1800 bitmap gets 1/6 and 1/8, takes 0.125, and becomes 135x225.
        val scaleX = bitmap.width / widthPx
        val scaleY = bitmap.height / heightPx
        val finalScaleX = 1.0f / scaleX
        val finalScaleY = 1.0f / scaleY

        val scaleFactor = Math.min(finalScaleX, finalScaleY)

        matrix.postScale(scaleFactor, scaleFactor)
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // The copy is a mutable ARGB_8888 bitmap, made from the scaled one.
        val editableBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true)

        // The thumbnail becomes the input image, while mmcvInfo keeps the full-size pixels and
        // face data that buildParams took from the original bitmap.
        buildRenderPipeline(filter, editableBitmap)

        val size = MediaConstants.getSize(editableBitmap.width, editableBitmap.height, AppConfig.ConfigHolder.getCameraSettings().getAspectRatio())
        if (cropFilter != null) {
            cropFilter.setRenderSize(size.width, size.height)
        }
        bitmapOutput.setRenderSize(size.width, size.height)

        val manager = FilterManager.instance
        val context = SystemUtils.getAppContext()
        val filters = manager.getGenerateFilters(context)

        // A null filter list gives zero renders and an empty result.
        val filterCount = filters?.size ?: 0
        val resultList = ArrayList<Bitmap>()

        for (i in 0 until filterCount) {
            val rendered = processBitmapWithFilter(mmcvInfo, filterChooser, i)
            // The fallback is the full-size original, not the thumbnail.
            val selected = rendered ?: bitmap
            resultList.add(selected)
        }

        release()
        return resultList
    }

    /**
     * Single-frame variant: returns the filtered photo, or the source bitmap if no frame arrives
     * within the wait.
     */
    fun renderBitmapWithFilter(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: BasicFilter, cropFilter: BasicFilter?): Bitmap {
        buildParams(bitmap, mmcvInfo, filter, cropFilter)
        OldFaceConfigHelper.getInstance().reset()

        val rendered = processPhotoBitmap(mmcvInfo)
        val finalBitmap = rendered ?: bitmap
        release()

        return finalBitmap
    }

    /**
     * A null list is ignored, so the previous paths are kept.
     */
    fun setDetectModelPath(paths: List<String>?) {
        paths ?: return
        faceDetectModelPath = paths
    }

    fun setDetectInfoInterface(detectInterface: FaceDetectInterface) {
        momoProcessingPipeline?.setDetectInterface(detectInterface)
    }

    /**
     * Expects all x values in the first half of the array and all y values in the second half.
     * Returns interleaved pairs normalised by width and height, with y flipped. For width 720 and
     * height 1280, x=360 and y=320 become 0.5 and 0.75. With an odd array size, the last output
     * slot stays 0.
     */
    fun landMark104ToPoint(landmarks104: FloatArray, width: Int, height: Int): FloatArray {
        val outputArray = FloatArray(landmarks104.size)
        val half = landmarks104.size / 2
        for (i in 0 until half) {
            outputArray[i * 2] = landmarks104[i] / width
            outputArray[i * 2 + 1] = 1 - (landmarks104[i + half] / height)
        }
        return outputArray
    }

    /**
     * Sets up continuous drawing of the bitmap onto the texture. It does not call buildParams, so
     * lock and waiter are left untouched.
     */
    fun renderSurfaceWidthFilter(surfaceTexture: SurfaceTexture, bitmap: Bitmap, mmcvInfo: MMCVInfo,
                                 filter: BasicFilter, cropFilter: BasicFilter?) {
        imageResourceInput.clearTarget()
        imageResourceInput.addTarget(filter)
        // Only the input's targets are cleared. The filter keeps any target it already has and
        // gains surfaceOutput.
        filter.addTarget(surfaceOutput)

        val size = MediaConstants.getSize(bitmap.width, bitmap.height, AppConfig.ConfigHolder.getCameraSettings().getAspectRatio())
        cropFilter?.setRenderSize(size.width, size.height)
        // The texture buffer is sized to the camera aspect ratio size computed from the bitmap,
        // the same size the crop filter gets.
        surfaceTexture.setDefaultBufferSize(size.width, size.height)
        // The surface path uses FaceDataNotifier, while buildParams uses FaceDataUpdater.
        momoProcessingPipeline?.setFrameConsumer(FaceDataNotifier)
        imageResourceInput.a(bitmap)

        mmcvInfo.frameData = BitmapUtils.getPixelBytes(bitmap)
        mmcvInfo.width = bitmap.width
        mmcvInfo.height = bitmap.height
        mmcvInfo.restoreDegree = 0

        // The model paths and mmcvInfo are set on the input before e() is called.
        // OldFaceConfigHelper is reset in between.
        imageResourceInput.faceDetectModelPath = faceDetectModelPath
        imageResourceInput.mmcvInfo = mmcvInfo
        OldFaceConfigHelper.getInstance().reset()
        imageResourceInput.e()
        // Each call wraps the texture in a new Surface.
        momoProcessingPipeline?.addSurface(Surface(surfaceTexture))
    }

    fun pauseRenderSurface() {
        imageResourceInput.pause()
    }

    fun resumeRenderSurface() {
        imageResourceInput.resume()
    }

    fun stopRenderSurface() {
        imageResourceInput.h()
    }

    /**
     * Reads one frame from filter into a bitmap, using a lock and condition local to this call
     * instead of the shared ones. It returns null if nothing is stored within three seconds.
     */
    fun switchOutputToBitmap(filter: BasicFilter, validity: Boolean): Bitmap? {
        val bitmapResult = Ref.ObjectRef<Bitmap?>()
        bitmapResult.element = null

        val localLock = ReentrantLock()
        val waitCondition = localLock.newCondition()

        filter.addTarget(bitmapOutput)

        imageResourceInput.targets[0]

        bitmapOutput.requestBitmap(LockedBitmapCallbackD(this, localLock, bitmapResult, waitCondition))

        localLock.lock()
        try {
            waitCondition.awaitNanos(TimeUnit.SECONDS.toNanos(3L))
        } finally {
            localLock.unlock()
        }

        // The target is removed after the wait whether or not a bitmap arrived, so later frames
        // from filter no longer reach bitmapOutput.
        filter.removeTarget(bitmapOutput)

        // With validity true the pipeline is released, which stops later buildParams calls on this
        // instance.
        if (validity) {
            release()
        }

        return bitmapResult.element
    }
}
