package com.seltezo.hdcamera.media

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.momo.pipline.MomoProcessingPipeline
import com.momo.pipline.MomoSurfaceRender
import com.momo.pipline.b.k
import com.momo.pipline.codec.MediaCodecFilter
import com.momo.pipline.config.MRRecordParameters
import com.momo.pipline.input.audio.AudioRecorderWrapper
import com.momo.pipline.m
import com.talvetra.baseutil.SavedFrames
import com.talvetra.baseutil.ab
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.media.capture.Camera10PreviewInput
import com.seltezo.hdcamera.media.capture.PictureListener
import com.seltezo.hdcamera.config.settings.CameraSettings
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.style.FilterModes
import com.seltezo.hdcamera.media.filter.FilterUtil
import com.seltezo.hdcamera.media.filter.finder.CXWaterMarkFilter
import com.seltezo.hdcamera.media.filter.preview.FilterChooser
import com.seltezo.hdcamera.media.filter.preview.FilterChooserSubscriber
import com.seltezo.hdcamera.media.filter.quality.skin.QualityGroupFilter
import com.seltezo.hdcamera.media.utils.AspectRatio
import com.seltezo.hdcamera.presenter.PipelineCallback
import com.seltezo.hdcamera.presenter.PipelineErrorListener
import project.android.imageprocessing.GLRenderer
import project.android.imageprocessing.ext.GLOnScreenEndpoint
import project.android.imageprocessing.filter.BasicFilter
import java.io.File
import java.nio.ByteBuffer

/**
 * The recorder the presenter drives: the Camera1 input draws through the processing filter and the chosen filter to
 * the screen; a recording branches off the chosen filter into the file recording filter, with the microphone's sound.
 */
class CameraRecordController(ctx: Activity) : CamRecorder {
    private var context: Activity = ctx
    private val syncOp = Any()
    private var mrConfig: MRConfig? = null
    private var parameters: MRRecordParameters? = null
    private var renderer: ForwardingRenderer? = null
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var previewStarted = false
    private var isSplitFilterSet = false
    private var audioRecorder: AudioRecorderWrapper? = null
    private var frameConsumer: FilterRenderer.FrameConsumer? = null
    private var faceChangeListener: FilterRenderer.FaceChangeListener? = null
    private var pipelineCallback: PipelineCallback? = null
    private var pipelineErrorListener: PipelineErrorListener? = null
    private var orientationListener: OnOrientationChangedListener? = null
    private var renderListener: MomoProcessingPipeline.RenderListener? = null
    private var fpsRateListener: MomoProcessingPipeline.OnFPSRateListener? = null
    private var faceDetectModelPaths: MutableList<String>? = null
    private var aspectRatio: AspectRatio? = null
    private var filterIndex = com.seltezo.hdcamera.config.settings.CameraSettings.getInstance().filterIndex
    private var filterChooser: FilterChooser? = null
    private var intensitySubscriber: FilterChooserSubscriber? = null
    private var qualityFilter: QualityGroupFilter? = null

    internal var callback: RecorderCallback? = null
    internal var codecFilter: MediaCodecFilter? = null
    internal var currentVideoItem: VideoItem? = null
    internal var legacyCamera: Camera10PreviewInput? = null
    internal var previewInput: BasicFilter? = null
    internal var processingFilter: BasicFilter? = null
    internal var pipeline: BasicFilter? = null
    internal var renderTarget: GLOnScreenEndpoint? = null
    internal var recordState = RecordState.IDLE
    internal var recordStartTime = -1L
    internal var recordDuration = -1L
    internal var cameraSetListener: ICamera.onCameraSetListener? = null
    internal var openedCamera: Camera? = null
    internal val camera: Camera?
        get() = openedCamera
    internal var fpsInfoListener: m.e_2? = null
    internal var pictureListener: PictureListener? = null

    override fun prepare(mrConfig: MRConfig, parameter: MRRecordParameters) {
        synchronized(syncOp) {
            release()
            this.mrConfig = mrConfig
            this.parameters = parameter
            val pipelineParameters = parameter as? com.momo.pipline.c.a_2 ?: com.momo.pipline.c.a_2()
            val forwarding = ForwardingRenderer()
            forwarding.setFrameConsumer(frameConsumer)
            forwarding.setPipelineListener(faceChangeListener)
            forwarding.setPipelineStateListener(pipelineCallback)
            val input = RecordManager.instance.getRecordInput(parameter) as Camera10PreviewInput
            input.setDetectModelPath(faceDetectModelPaths ?: MediaConfig.videoProcessModelPath)
            val render = forwarding.createRenderInput(input)
            input.setPipelineInput(render)
            val fpsForwarder = FpsInfoForwarder(this, pipelineParameters, mrConfig)
            forwarding.setFpsListener(MomoProcessingPipeline.RenderListener { fps ->
                fpsForwarder.a(render, fps, 0, 0, 0)
                renderListener?.onRender(fps)
            })
            forwarding.setFrameUpdater(fpsRateListener)
            input.setOnCameraSetListener(CameraSetForwarder(this, pipelineParameters, mrConfig))
            input.setPictureListener(PictureForwarder(this, pipelineParameters, mrConfig))
            input.postEvent = object : Camera10PreviewInput.EventPoster {
                override fun a(what: Int, arg1: Int, arg2: Int, obj: Any?) {
                    pipelineErrorListener?.onError(what, arg1)
                }
            }
            val processing = BasicFilter()
            val target = GLOnScreenEndpoint()
            target.a(true)
            target.a(surface)
            val chooser = FilterChooser(context)
            chooser.setCamRecorder(this)
            chooser.setLookupFilterIndex(filterIndex)
            FilterUtil.getCropFilterByAspectRatio(aspectRatio ?: CameraSettings.getInstance().aspectRatio)?.let { chooser.replaceCropFilter(it) }
            val chain = chooser.getPhotoFinderFilter()
            input.addTarget(processing)
            processing.addTarget(chain)
            chain.addTarget(target)
            forwarding.setFaceDetectInterface(chain)
            filterChooser = chooser
            intensitySubscriber = FilterChooserSubscriber(chooser).apply { register() }
            val quality = QualityGroupFilter()
            quality.setSkinQualityListener(SkinQualityReporter())
            input.addTarget(quality)
            qualityFilter = quality
            RecordManager.instance.let {
                setSmoothingPath(it.faceDetectDirPath)
                setSkinAnalyzePath(it.rainbowPath)
                setFaceDetectPath(it.rainbowLookupPath)
                setWhiteningPath(it.whiteningImgPaths)
                setFinderPath(it.finderImgPaths)
            }
            input.setBlinkSwitch(isBlinkEffect(AppPreferences.getString("last_effect_id", FilterModes.EffectType.defaultEffectId())))
            legacyCamera = input
            processingFilter = processing
            renderTarget = target
            pipeline = chain
            renderer = forwarding
            if (surface != null) forwarding.setSurface(surface)
        }
    }

    override fun setRenderHolder(surfaceView: SurfaceTexture) {
        synchronized(syncOp) {
            if (surfaceTexture === surfaceView) return
            surfaceTexture = surfaceView
            surface?.release()
            surface = Surface(surfaceView)
            renderTarget?.a(surface)
            renderer?.setSurface(surface)
        }
    }

    override fun startPreview(context: Activity): Boolean {
        synchronized(syncOp) {
            this.context = context
            val input = legacyCamera ?: return false
            previewStarted = input.startPreview(context, mrConfig)
            if (previewStarted) input.setExposureCompensation(CameraSettings.getInstance().exposureLevel)
            return previewStarted
        }
    }

    override fun resume() {
        if (legacyCamera == null) return
        if (!previewStarted) startPreview(context) else legacyCamera?.resumePreview()
    }

    override fun pause() {
        legacyCamera?.pausePreview()
    }

    override fun capture(): Boolean = legacyCamera?.takePicture() ?: false

    override fun captureResume() {
        filterChooser?.setCapturing(true)
        legacyCamera?.captureResume()
    }

    override fun captureSuccess() {
        filterChooser?.setCapturing(false)
        legacyCamera?.isPictureCaptureInProgress?.set(false)
    }

    override fun switchCamera(context: Activity) {
        synchronized(syncOp) {
            legacyCamera?.switchCamera(ab.a(context), mrConfig)
        }
    }

    override fun isFrontCamera(): Boolean =
        legacyCamera?.isFrontCamera() ?: (mrConfig?.defaultCamera == Camera.CameraInfo.CAMERA_FACING_FRONT)

    override fun startRecord(listener: RecorderCallback, textureView: TextureView) {
        synchronized(syncOp) {
            val input = legacyCamera ?: throw IllegalStateException("Invalid cameraInput")
            if (codecFilter != null) return
            callback = listener
            recordState = RecordState.WAIT
            val item = VideoItem.generateVideoItem()
            val path = item.generateVideoPath()
            File(path).parentFile?.mkdirs()
            item.videoWidth = parameters?.encodeWidth
            item.videoHeight = parameters?.encodeHeight
            item.rotation = CamRecorder.getRotation()
            currentVideoItem = item
            val codec = k(context)
            codec.c(path)
            codec.setOnRecordStateListener(RecordStateListener(this, listener, textureView))
            val branch = BasicFilter()
            val parent = pipeline ?: processingFilter
            branch.parentFilter = parent
            branch.addTarget(codec)
            codecFilter = codec
            previewInput = branch
            input.addFrameConsumer(codec)
            parent?.addTarget(branch)
            startAudio()
        }
    }

    private fun startAudio() {
        val p = parameters ?: return
        val recorder = AudioRecorderWrapper()
        recorder.a(object : AudioRecorderWrapper.a {
            override fun onGetFrame(buffer: ByteBuffer?, isOriginal: Boolean, ts: Long, duration: Long) {
                FrameDispatcher(this@CameraRecordController).onAudioFrameAvailable(SavedFrames(buffer, ts))
            }

            override fun onEnd() {}

            override fun onError(t: Throwable?) {
                AudioRecordErrorListener(this@CameraRecordController).onAudioRecordExp(t as? Exception ?: Exception(t))
            }

            override fun onStart() {}
        })
        audioRecorder = recorder
        if (recorder.a("", p.audioRecoderSampleRate, 16, p.audioRecoderChannelConfig, 1024)) {
            recorder.a()
        } else {
            AudioRecordErrorListener(this).onAudioRecordExp(IllegalStateException("microphone not available"))
        }
    }

    private fun stopAudio() {
        val recorder = audioRecorder
        audioRecorder = null
        recorder?.a(null as com.momo.pipline.e.a.a.a?)
        if (recorder != null) ThreadPools.backgroundExecutor.execute { recorder.stop() }
    }

    // Ends the recording in progress: the file is closed and the state listener tells the outcome
    fun stopCurrentRecord() {
        stopAudio()
        codecFilter?.b()
    }

    override fun stopRecord() {
        synchronized(syncOp) {
            if (codecFilter == null) return
            stopCurrentRecord()
        }
    }

    override fun cancelRecord() {
        if (recordState == RecordState.RECORD || recordState == RecordState.WAIT) {
            recordState = RecordState.CANCEL
            currentVideoItem?.isCanceled = true
            stopCurrentRecord()
        }
    }

    // The recording branch is taken off the graph after the file is done
    fun finishRecord() {
        stopAudio()
        previewInput?.parentFilter?.removeTarget(previewInput)
        previewInput?.clearTarget()
        legacyCamera?.removeFrameConsumer(codecFilter)
        codecFilter?.setOnRecordStateListener(null)
        codecFilter = null
        previewInput = null
    }

    fun setSplitFilterEnabled(enabled: Boolean) {
        isSplitFilterSet = enabled
    }

    // The replaced filter is destroyed on the render thread that drew it
    fun releasePipeline() {
        val old = pipeline ?: return
        old.clearTarget()
        val key = legacyCamera.toString()
        renderer?.runOnDraw(Runnable { old.destroy() }, key)
    }

    override fun release() {
        synchronized(syncOp) {
            if (codecFilter != null) stopCurrentRecord()
            finishRecord()
            val input = legacyCamera
            val forwarding = renderer
            legacyCamera = null
            renderer = null
            previewStarted = false
            input?.clearTarget()
            processingFilter?.clearTarget()
            pipeline?.clearTarget()
            input?.releaseCamera()
            if (forwarding != null) ThreadPools.backgroundExecutor.execute { forwarding.destroy() }
            filterChooser?.clear()
            filterChooser = null
            intensitySubscriber?.unregister()
            qualityFilter = null
            processingFilter = null
            pipeline = null
            renderTarget = null
        }
    }

    override fun setSelectFilter(filter: BasicFilter) {
        if (isSplitFilterSet && filter === pipeline) return
        val forwarding = renderer ?: return
        forwarding.runOnDraw(SwitchFilterTask(this, filter), legacyCamera.toString())
    }

    override fun setOriginEffect(isOrigin: Boolean) {
        if (isOrigin) setSelectFilter(BasicFilter()) else pipeline?.let { setSelectFilter(it) }
    }

    override fun addFilterToDestory(render: GLRenderer) {
        renderer?.runOnDraw(Runnable { render.destroy() }, legacyCamera.toString())
    }

    override fun setIndex(index: Int, isLeft: Boolean, positionReal: Float) {
        filterIndex = index
        filterChooser?.setLookupFilterIndex(index)
    }

    override fun changeEffectDetail(bean: EffectBean?, position: Int) {
        filterChooser?.getEffectFilter()?.changeEffectDetail(bean, position)
        filterChooser?.getSpecialEffectFilter()?.changeEffectDetail(bean, position)
    }

    override fun changeEffect(bean: EffectBean) {
        filterChooser?.getEffectFilter()?.changeEffect(bean)
        filterChooser?.getSpecialEffectFilter()?.changeEffect(bean)
        legacyCamera?.setBlinkSwitch(isBlinkEffect(bean.effectId))
    }

    private fun isBlinkEffect(id: String?) = id == FilterModes.EffectType.blinkEffectId() || id == FilterModes.EffectType.doubleBlinkEffectId()

    override fun adjustCameraParameters() {
        legacyCamera?.adjustCameraParameters()
    }

    override fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean =
        legacyCamera?.setPreviewSize(aspectRatio, width, height) ?: false

    override fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean =
        legacyCamera?.setPictureSize(aspectRatio, width, height) ?: false

    override fun setSmoothingPath(path: String?) {
        filterChooser?.getCxFilter()?.getCxBeautifulFilter()?.getSkinSmoothFilter()?.setSmoothingPath(path)
    }

    override fun setFaceDetectModelPaths(paths: MutableList<String>?) {
        faceDetectModelPaths = paths
        legacyCamera?.setDetectModelPath(paths)
    }

    override fun setFinderPath(paths: List<String>?) {
        filterChooser?.getFinderFilter()?.setImagePath(paths)
    }

    override fun setSkinAnalyzePath(path: String?) {
        qualityFilter?.setSkinQualityMaskPath(path)
    }

    override fun setFaceDetectPath(path: String?) {
        filterChooser?.getFaceDetectFilter()?.faceDetectAnimDir = path
    }

    override fun setWhiteningPath(paths: List<String>?) {
        filterChooser?.getCxFilter()?.getCxBeautifulFilter()?.setWhitenImagePaths(paths)
    }

    override fun setWaterMarkPath(path: String?) {
        (filterChooser?.getWaterMarkFilter() as? CXWaterMarkFilter)?.setSkinQualityAnalyzerPath(path)
    }

    override fun setExposureCompensationLevel(level: Float) {
        val input = legacyCamera ?: return
        if (!input.isExposureCompensationSupported()) return
        val max = input.getMaxExposureCompensation()
        val min = input.getMinExposureCompensation()
        input.setExposureCompensation((min + (max - min) * level).toInt())
        CameraSettings.getInstance().exposureLevel = (min + (max - min) * level).toInt()
    }

    override fun setZoomLevel(level: Int) {
        legacyCamera?.setZoom(level)
    }

    override fun setRenderListener(listener: MomoProcessingPipeline.RenderListener?) {
        renderListener = listener
    }

    override fun setOnFPSRateListener(listener: MomoProcessingPipeline.OnFPSRateListener?) {
        fpsRateListener = listener
        renderer?.setFrameUpdater(listener)
    }

    override fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?) {
        cameraSetListener = listener
    }

    override fun setPictureListener(listener: PictureListener?) {
        pictureListener = listener
    }

    override fun setFaceDataListener(listener: FilterRenderer.FaceChangeListener) {
        faceChangeListener = listener
        renderer?.setPipelineListener(listener)
    }

    override fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback) {
        legacyCamera?.focusOnTouch(event, width, height, callback)
    }

    override fun autoFocus() {
        legacyCamera?.autoFocus()
    }

    override fun setAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
        FilterUtil.getCropFilterByAspectRatio(aspectRatio)?.let { filterChooser?.replaceCropFilter(it) }
        filterChooser?.replaceShapeMaskFilter(null)
    }

    override fun setOnOrientationChangedListener(listener: OnOrientationChangedListener?) {
        orientationListener = listener
    }

    override fun setPipelineCallback(callback: PipelineCallback?) {
        pipelineCallback = callback
        renderer?.setPipelineStateListener(callback)
    }

    override fun setPipelineErrorListener(listener: PipelineErrorListener?) {
        pipelineErrorListener = listener
    }

    override fun setFrameConsumer(consumer: FilterRenderer.FrameConsumer?) {
        frameConsumer = consumer
        renderer?.setFrameConsumer(consumer)
    }
}
