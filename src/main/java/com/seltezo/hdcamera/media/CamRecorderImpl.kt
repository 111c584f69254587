/*
 * Drives the camera preview, still capture and video recording for an activity by wiring a camera
 * input, a chain of GL filters and an encoder filter into one render pipeline. prepare() must run
 * first: it builds the pipeline, the screen endpoint and the skin-quality analyzer, takes the
 * preview input from RecordManager, and then lets FilterChooser supply the remaining filters.
 * startPreview() needs a surface texture from setRenderHolder() and opens the camera.
 * startRecord() creates a VideoItem, an encoder filter and an audio recorder, moves the state
 * through WAIT to RECORD or CANCEL, and reacts to encoder callbacks on the main thread. Most
 * public entry points lock syncOp, so setup, teardown and recording start do not interleave, and
 * release() tears everything down.
 */
package com.seltezo.hdcamera.media

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.core.glcore.cv.MMCVInfo
import com.talvetra.baseutil.ab
import com.momo.mcamera.mask.FaceLightingFilter
import com.momo.mcamera.mask.NormalFilter
import com.momo.pipline.MomoProcessingPipeline
import com.momo.pipline.b.k
import com.momo.pipline.codec.MediaCodecFilter
import com.momo.pipline.config.MRRecordParameters
import com.momo.pipline.input.audio.AudioRecorderWrapper
import com.seltezo.hdcamera.config.EffectConfig
import com.seltezo.hdcamera.config.settings.CameraSettings
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils as FileUtil
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.foundation.util.PreviewModes
import com.seltezo.hdcamera.gui.style.FilterModes
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.media.filter.CXFilter
import com.seltezo.hdcamera.media.filter.RatioFilterFactory
import com.seltezo.hdcamera.media.effect.CXEffectFilter
import com.seltezo.hdcamera.media.filter.finder.CXFaceDetectFilter
import com.seltezo.hdcamera.media.filter.finder.CXFaceFinderFilter
import com.seltezo.hdcamera.media.filter.finder.CXWaterMarkFilter
import com.seltezo.hdcamera.media.filter.finder.MaskPreviewFilter
import com.seltezo.hdcamera.media.filter.preview.CXPreviewOriginGroupFilter
import com.seltezo.hdcamera.media.filter.preview.FilterChooser
import com.seltezo.hdcamera.media.filter.quality.skin.QualityGroupFilter
import com.seltezo.hdcamera.media.filter.quality.skin.QualityListener
import com.seltezo.hdcamera.media.filter.video.VideoGroupFilter
import com.seltezo.hdcamera.media.capture.Camera10PreviewInput
import com.seltezo.hdcamera.media.input.ICamera1InputExt
import com.seltezo.hdcamera.media.capture.PictureListener
import com.seltezo.hdcamera.media.utils.AspectRatio
import com.seltezo.hdcamera.media.ForwardingRenderer as CXProcessingPipline
import com.seltezo.hdcamera.media.FilterRenderer as CXSurfaceRender
import project.android.imageprocessing.GLRenderer
import project.android.imageprocessing.ext.GLOnScreenEndpoint
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer

// =====================================================================
// Camera preview controller
// 相机预览控制
// =====================================================================
class CamRecorderImpl(ctx: Activity) : CamRecorder {

    /**
     * Lifecycle of one recording: IDLE until the first startRecord, WAIT until the encoder reports
     * its start, then RECORD, or CANCEL if cancelRecord ran first.
     */
    private var recordState = RecordState.IDLE

    private var mVideoGroupFilter: VideoGroupFilter? = null

    /**
     * Wall-clock time of the encoder's start callback; it is written only when recording really
     * begins, not when it is requested.
     */
    private var startRecordTime = -1L

    /**
     * Set once prepare() has built the pipeline and inputs.
     */
    private var isInit = false

    /**
     * Tracks whether pause() last succeeded; resume() clears it.
     */
    private var isPausePreview = false

    /**
     * Highest encoder timestamp seen so far, in milliseconds; it is reset to -1 on each start so
     * the first progress callback, even at 0 ms, is accepted.
     */
    private var curRecordTimeStamp: Long = -1
    /**
     * Lock shared by prepare, startPreview, switchCamera, startRecord, stopRecord, release and
     * setRenderHolder.
     */
    private val syncOp by lazy {
        Any()
    }

    /**
     * Starts as the constructor's activity and is replaced by the activity passed to
     * startPreview(); later encoder filters are built with the current value.
     */
    private var mContext: Context = ctx

    /**
     * Last face-detection model paths handed in, kept even when the current preview input cannot
     * take them.
     */
    private var paths: MutableList<String>? = null

    private var mRecordParamters: MRRecordParameters? = null
    private var recorderCallback: RecorderCallback? = null
    /**
     * renderListener and faceDataListener are handed to the pipeline as objects inside prepare(),
     * so they must be set before prepare() to take effect. The FPS, camera-set and picture
     * listeners are read through wrappers when each event fires, so they can be set at any time.
     */
    private var renderListener: MomoProcessingPipeline.RenderListener? = null
    private var faceDataListener: CXSurfaceRender.FaceChangeListener? = null
    private var onCameraSetListener: ICamera.onCameraSetListener? = null
    private var onFpsListener: MomoProcessingPipeline.OnFPSRateListener? = null
    private var mRenderListener: MomoProcessingPipeline.RenderListener? = null
    private var mPictureListener: PictureListener? = null
    private var mMRConfig: MRConfig? = null
    private var currentVideoItem: VideoItem? = null
    private var mCamera: ICamera? = null
    private var mCameraInput: ICamera1InputExt? = null
    private var mCameraDevice: Camera? = null
    private var mPreviewInput: GLTextureOutputRenderer? = null
    private var mSurfaceTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null
    private var mPipeline: CXProcessingPipline? = null
    private var mSelectFilter: BasicFilter? = null

    private var mScreenEndPoint: GLOnScreenEndpoint? = null

    private var filterChooser: FilterChooser? = null
    private var qualityGroupAnalyzer: QualityGroupFilter? = null
    private var mEffectFilter: CXEffectFilter? = null

    private var mOriginFilter: CXPreviewOriginGroupFilter? = null

    private var mCXFilter: CXFilter? = null

    private var mFinderFilter: CXFaceFinderFilter? = null

    private var mFaceDetectFilter: CXFaceDetectFilter? = null

    private var mWaterMarkFilter: BasicFilter? = null

    private var faceLightingFilter: FaceLightingFilter? = null

    private var mCodeFilter: MediaCodecFilter? = null

    /**
     * While true, setSelectFilter() does nothing; releaseSelectFilter() is the only place here
     * that clears it.
     */
    var isSplitFilterSet = false
    /**
     * Starts at 0:1 so that the first setAspectRatio() call with a real ratio counts as a change
     * and installs a size filter.
     */
    var mAspectRatio: AspectRatio = AspectRatio.of(0, 1)

    /**
     * Shared between prepareRecorder, startAudioRecord, resetCodec and stopAudioRecord;
     * stopAudioRecord nulls it so the next recording creates a fresh one.
     */
    private var mAudioMediaRecord: AudioRecorderWrapper? = null



    /**
     * Applies the change to both the regular and the special effect filter; either can be absent,
     * and a missing chooser makes this a no-op.
     */
    override fun changeEffectDetail(bean: EffectBean?, position: Int) {
        filterChooser?.getEffectFilter()?.changeEffectDetail(bean, position)
        filterChooser?.getSpecialEffectFilter()?.changeEffectDetail(bean, position)
    }

    override fun changeEffect(bean: EffectBean) {
        filterChooser?.getEffectFilter()?.changeEffect(bean)
        filterChooser?.getSpecialEffectFilter()?.changeEffect(bean)
        // The blink switch turns on only for the single- or double-blink effect ids and turns off
        // for every other effect.
        mCameraInput?.setBlinkSwitch(bean.effectId == FilterModes.EffectType.blinkEffectId() ||
                bean.effectId == FilterModes.EffectType.doubleBlinkEffectId())
    }



    override fun adjustCameraParameters() {
        mCameraInput?.adjustCameraParameters()
    }

    override fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        // Returns false when prepare() has not run yet and there is no camera input.
        return mCameraInput?.setPreviewSize(aspectRatio, width, height) ?: false
    }

    override fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        return mCameraInput?.setPictureSize(aspectRatio, width, height) ?: false
    }

    /**
     * Only stores the texture; startPreview() wraps it in a Surface once the camera has started.
     */
    override fun setRenderHolder(surfaceView: SurfaceTexture) {
        synchronized(syncOp) {
            mSurfaceTexture = surfaceView
        }
    }

    override fun setSmoothingPath(path: String?) {
        mCXFilter?.getCxBeautifulFilter()?.getSkinSmoothFilter()?.setSmoothingPath(path)
    }

    override fun setFaceDetectModelPaths(paths: MutableList<String>?) {
        // Kept even when not applied, so the value survives in this object.
        this.paths = paths
        val input = mPreviewInput
        // Only a Camera10PreviewInput accepts detection model paths; any other input type ignores
        // the call.
        if (input != null && input is Camera10PreviewInput) {
            input.setDetectModelPath(paths)
        }
    }

    override fun setFinderPath(paths: List<String>?) {
        mFinderFilter?.setImagePath(paths)
    }

    override fun setSkinAnalyzePath(path: String?) {
        qualityGroupAnalyzer?.setSkinQualityMaskPath(path)
    }

    override fun setFaceDetectPath(path: String?) {
        mFaceDetectFilter?.faceDetectAnimDir = path
    }

    override fun setWhiteningPath(paths: List<String>?) {
        mCXFilter?.getCxBeautifulFilter()?.setWhitenImagePaths(paths)
    }

    override fun setWaterMarkPath(path: String?) {
        // Only the CXWaterMarkFilter subtype takes this path; another watermark filter type leaves
        // it unused.
        if (mWaterMarkFilter != null && mWaterMarkFilter is CXWaterMarkFilter) {
            (mWaterMarkFilter as CXWaterMarkFilter).setSkinQualityAnalyzerPath(path)
        }
    }

    // ########################################################################
    // Contextualized preparation
    // 准备上下文
    // ########################################################################
    override fun prepare(mrConfig: MRConfig, parameter: MRRecordParameters) {
        // Runs under the same lock as startPreview and release, so the pipeline and inputs are
        // never half-built while another of those calls runs.
        synchronized(syncOp) {
            this.mRecordParamters = parameter
            this.mMRConfig = mrConfig

            // A new pipeline and endpoint are made on every call, replacing any earlier ones
            // without releasing them here.
            mPipeline = CXProcessingPipline()
            mScreenEndPoint = GLOnScreenEndpoint()

            qualityGroupAnalyzer = QualityGroupFilter()
            // Seeds the analyzer with RecordManager's path; setSkinAnalyzePath() can replace it
            // later.
            qualityGroupAnalyzer!!.setSkinQualityMaskPath(RecordManager.instance.rainbowPath)
            qualityGroupAnalyzer!!.setSkinQualityListener(object : QualityListener {
                override fun onNotifyQuality(quality: Int, newState: Int) {
                    RecordManager.instance.updateSkinLevel(quality, newState)
                }

            })

            mScreenEndPoint?.a(true)

            // RecordManager decides the concrete input type from the parameters.
            mPreviewInput = getRecordInput(parameter)

            // The cast throws ClassCastException if RecordManager returns an input that is not an
            // ICamera1InputExt, so every input it returns must implement it.
            mCameraInput = mPreviewInput as ICamera1InputExt

            // Restores the blink switch from the saved last effect id, falling back to the default
            // id, so a blink effect chosen in an earlier session is active before changeEffect()
            // runs.
            mCameraInput?.setBlinkSwitch(AppPreferences.getString("last_effect_id", FilterModes.EffectType.defaultEffectId()) == FilterModes.EffectType.blinkEffectId()
                    || AppPreferences.getString("last_effect_id", FilterModes.EffectType.defaultEffectId()) == FilterModes.EffectType.doubleBlinkEffectId())

            // The pipeline both wraps the preview input as its render input and uses it as its
            // render target, so frames loop between camera input and pipeline.
            mCameraInput?.setPipelineInput(mPipeline?.createRenderInput(mPreviewInput))
            mPipeline?.setRenderTarget(mPreviewInput)
            // The analyzer and the screen endpoint hang directly off the preview input;
            // setSelectFilter() adds the chosen display filter as another target.
            mPreviewInput?.addTarget(qualityGroupAnalyzer)
            mPreviewInput?.addTarget(mScreenEndPoint)
            mPipeline?.setPipelineListener(faceDataListener)
            mPipeline?.setFpsListener(renderListener)
            // The wrapper reads onFpsListener on each frame, so a listener set after prepare()
            // still gets frame times.
            mPipeline?.setFrameUpdater(object : MomoProcessingPipeline.OnFPSRateListener {
                override fun result(time: Long) {
                    onFpsListener?.result(time)
                }

            })

            // Remembers the opened Camera before forwarding, so the device is known even when no
            // outside listener is set.
            mCameraInput?.setOnCameraSetListener(object : ICamera.onCameraSetListener {
                override fun onCameraSet(camera: Camera) {
                    mCameraDevice = camera
                    onCameraSetListener?.onCameraSet(camera)
                }

            })
            // Forwards through the current mPictureListener on each result, so a null listener
            // silently drops the result.
            mCameraInput?.setPictureListener(object : PictureListener {
                override fun onPictureFail() {
                    mPictureListener?.onPictureFail()
                }

                override fun onPictureTaken(mmcvInfo: MMCVInfo) {
                    mPictureListener?.onPictureTaken(mmcvInfo)

                }

            })
            isInit = true
            // Runs inside the lock, after the pipeline exists, because afterPrepare needs
            // mPipeline for setSelectFilter and the face-detect interface.
            afterPrepare()
        }
    }

    // ========================================================================
    // Initialize your filters.
    // 初始化注册你的filter
    // ========================================================================
    private fun afterPrepare() {
        // Filters come from FilterChooser rather than being built here; the chooser receives this
        // recorder so it can call back into it.
        filterChooser = FilterChooser(mContext)
        filterChooser?.setCamRecorder(this)
        filterChooser?.let {
            // Restores the lookup filter index saved in CameraSettings.
            it.setLookupFilterIndex(CameraSettings.getInstance().getFilterIndex())
        }
        // The !! here requires the chooser created two lines above; the other getters may return
        // null and are stored as such.
        mCXFilter = filterChooser!!.getCxFilter()
        mFinderFilter = filterChooser!!.getFinderFilter()
        mFaceDetectFilter = filterChooser?.getFaceDetectFilter()
        mWaterMarkFilter = filterChooser?.getWaterMarkFilter()

        faceLightingFilter = filterChooser?.getFaceLightingFilter()

        mEffectFilter = filterChooser?.getEffectFilter()

        // The photo finder filter becomes the on-screen filter and also the pipeline's face-detect
        // interface, so preview display and face data use the same object.
        this.setSelectFilter(filterChooser!!.getPhotoFinderFilter())
        mPipeline?.setFaceDetectInterface(filterChooser!!.getPhotoFinderFilter())

        EffectConfig.getInstance().load()
    }

    override fun startPreview(context: Activity): Boolean {
        synchronized(syncOp) {
            // startPreview() has three preconditions, each enforced by a thrown Exception:
            // setRenderHolder() was called and prepare() has set both the camera input and the
            // parameters.
            if (mSurfaceTexture == null) {
                throw Exception("Invalid surfaceHolder")
            }

            if (mCameraInput == null) {
                throw Exception("Invalid cameraInput")
            }

            if (mRecordParamters == null) {
                throw Exception("Invalid RecordParamters")
            }


            // Later encoder filters are built with this activity, not the one given to the
            // constructor.
            this.mContext = context
            // The exposure level from CameraSettings is reapplied on the next step even when this
            // start fails.
            val b = mCameraInput?.startPreview(context, mMRConfig)
            // 对相机启动相关参数重新赋值
            mCameraInput?.setExposureCompensation(CameraSettings.getInstance().getExposureLevel())


            // The Surface is created and handed to the pipeline only after the camera started, so
            // a failed start leaves the previous surface in place.
            if (b == true) {
                if (mSurfaceTexture != null) {
                    mSurface = Surface(mSurfaceTexture!!)
                    mPipeline?.setSurface(mSurface)
                }
            }
            // A null result, from a missing camera input, is reported as false.
            return b ?: false
        }
    }

    // ========================================================================
    // Create the screen preview input for the record parameters.
    // 创建屏幕预览窗口集成
    // ========================================================================
    fun getRecordInput(paramter: MRRecordParameters): GLTextureOutputRenderer {
        // Delegates entirely to RecordManager; prepare() is the only caller here.
        return RecordManager.instance.getRecordInput(paramter)
    }

    override fun capture(): Boolean {


        // Any exception from takePicture is swallowed and reported as false, as is a missing
        // camera input.
        return try {
            mCameraInput?.takePicture() ?: false
        } catch (e: Exception) {
            false
        }
    }

    override fun switchCamera(context: Activity) {
        synchronized(syncOp) {
            // Nothing happens before prepare(); afterwards the !! assumes the camera input was set
            // together with the preview input.
            if (mPreviewInput != null) {
                mCameraInput!!.switchCamera(ab.a(context), mMRConfig)
            }
        }
    }

    // =======================================------======================================//
    // Detach the recording filters and drop the current recording.
    // =================================----------------------=============================//
    private fun resetCodec() {
        //取消音频采集回调
        if (mAudioMediaRecord != null) {
            // Passing null clears the audio frame callback, so late audio frames no longer reach
            // an encoder filter that is being dropped.
            mAudioMediaRecord?.a(null as com.momo.pipline.e.a.a.a?)
        }

        if (mCodeFilter != null && mPipeline != null) {

            // The encoder filter and the video group filter are both handed to setFilterTarget
            // with rootRender.c(), and only when a root render exists.
            if (mPipeline!!.rootRender != null) {

                mPipeline!!.setFilterTarget(mCodeFilter, mPipeline!!.rootRender.c())
                mPipeline!!.setFilterTarget(mVideoGroupFilter, mPipeline!!.rootRender.c())
            }
        }

        // Dropping these three references makes the next startRecord() build a new item, encoder
        // filter and video group filter.
        currentVideoItem = null
        mCodeFilter = null
        mVideoGroupFilter = null
    }

    override fun isFrontCamera(): Boolean {
        // Without a camera input this reports a back camera.
        return if (mCameraInput == null) {
            false
        } else mCameraInput?.isFrontCamera() ?: false
    }

    override fun captureResume() {
        // Tells the filter chooser a capture is under way before the camera resumes, and
        // captureSuccess() turns that flag off again.
        filterChooser?.setCapturing(true)

        mCameraInput?.captureResume()
    }

    override fun captureSuccess() {
        // Only the chooser's capture flag changes; the camera itself is left as it is.
        filterChooser?.setCapturing(false)


    }

    // =============================================
    // 开始录制视频
    // =============================================
    override fun startRecord(listener: RecorderCallback, textureView: TextureView) {
        synchronized(syncOp) {

            // Stored so cancelRecord() can report a cancel for a recording that is already
            // running.
            recorderCallback = listener
            curRecordTimeStamp = -1
            // Recording works on a copy of the parameters, and the copy replaces the stored ones.
            // Only the fields listed in copyMRRecordParameters come from the source. Other fields
            // are not taken from it.
            mRecordParamters = copyMRRecordParameters(mRecordParamters!!)
            // prepareRecorder creates the VideoItem, the encoder filter and, when needed, the
            // audio recorder, and fits the encode size, all before any filter is linked.
            prepareRecorder(mRecordParamters!!)
            // WAIT lasts until the encoder's onRecordStart; a cancel during that window is only
            // noted here and acted on in the callback.
            changeRecordState(RecordState.WAIT)
            // If the new item is missing or already cancelled, the codec state is cleared and the
            // whole start is retried; the lock is reentrant, so the nested call does not block.
            if (currentVideoItem == null || currentVideoItem!!.isCanceled) {
                resetCodec()
                startRecord(listener, textureView)
                return
            }

            // A new group filter is placed between the effect filter and the encoder on each
            // recording, so what is encoded follows the effect chain.
            mVideoGroupFilter = VideoGroupFilter()
            mVideoGroupFilter!!.parentFilter = mEffectFilter

            mEffectFilter!!.addTarget(mVideoGroupFilter)

            mVideoGroupFilter!!.addTarget(mCodeFilter)


            // The pipeline feeds frames to the encoder filter only after this call, and the
            // quality from CameraSettings is set before encoding starts.
            mPipeline?.setRecordFilter(mCodeFilter)
            mCodeFilter?.c(CameraSettings.getInstance().getVideoQuality())

            try {
                // The item is stamped with the encode size left by prepareRecorder's adjustment
                // and with the current rotation.
                mPipeline?.setRecordParameters(mRecordParamters)
                currentVideoItem?.videoWidth = mRecordParamters?.encodeWidth
                currentVideoItem?.videoHeight = mRecordParamters?.encodeHeight
                currentVideoItem?.rotation = CamRecorder.getRotation()

                // Audio is started only when u() returns false, the same condition prepareRecorder
                // checks.
                if (!mCodeFilter!!.u()) {
                    startAudioRecord(mRecordParamters!!)
                }
                // The encoder reports on its own thread; callbacks that touch the UI or the
                // listener are posted to the main thread.
                mCodeFilter?.a(object : MediaCodecFilter.b {
                    override fun onError(e: Exception?) {
                        // After reporting the error, the texture view is clicked in code, so the
                        // view's click handling reacts to the failure.
                        ThreadPools.runOnMainThread(Runnable {
                            listener.errorCallback(e)
                            textureView.performClick()
                        })
                    }

                    override fun onRecordStart() {
                        ThreadPools.runOnMainThread(Runnable {
                            // Covers a cancelRecord() that arrived in WAIT: the teardown that
                            // cancelRecord() skipped runs here instead of moving to RECORD.
                            if (recordState == RecordState.CANCEL) {
                                cancelRecording()
                                stopAudioRecord()
                                currentVideoItem?.isCanceled = true
                                listener.cancel()
                                return@Runnable
                            }
                            changeRecordState(RecordState.RECORD)
                            startRecordTime = System.currentTimeMillis()
                            listener.startRecord()
                        })
                    }

                    override fun onRecordFinish() {

                    }

                    override fun onAudioSaveFinish() {
                        // A cancelled recording must not move on to stopRecord or resetCodec from
                        // here.
                        if (recordState == RecordState.CANCEL) {
                            return
                        }
                        if (currentVideoItem != null) {
                            // When update() returns true, the pipeline and audio are stopped;
                            // otherwise the codec state is cleared so the next start builds new
                            // objects.
                            if (currentVideoItem!!.update()) {
                                stopRecord()
                            } else {
                                resetCodec()
                            }
                        }

                    }


                    override fun lastFrame(isDrawn: Boolean) {
                        ThreadPools.runOnMainThread(Runnable {
                            val videoItem = currentVideoItem
                            // The listener gets completed() only for an item that reports all work
                            // done; any other end, including a missing item, counts as a cancel
                            // and clears the codec.
                            if (videoItem != null && videoItem.isAllDone()) {
                                listener.completed(currentVideoItem)

                            } else {
                                listener.cancel()
                                resetCodec()
                            }
                        })
                    }


                    override fun onTimeChanged(timeMs: Long, imageId: Int) {
                        // Out-of-order timestamps are dropped, so segment time never moves
                        // backwards.
                        if (timeMs < curRecordTimeStamp) {
                            return
                        }

                        curRecordTimeStamp = timeMs

                        // Whole seconds by truncation: 2500 ms gives 2, and 999 ms gives 0.
                        val seconds = (timeMs / 1000).toInt()

                        currentVideoItem?.resetTimeSegment(seconds)
                    }
                })
            } catch (e: Exception) {
                ThreadPools.runOnMainThread(Runnable {
                    listener.errorCallback(e)
                    textureView.callOnClick()
                })
                resetCodec()
            }
        }
    }


    override fun cancelRecord() {

        // Not under syncOp. In RECORD the encoder and audio are stopped at once and the listener
        // is told; in WAIT only the state changes and onRecordStart does the rest.
        if (recordState == RecordState.RECORD) {
            changeRecordState(RecordState.CANCEL)
            // 停止录视频
            cancelRecording()
            stopAudioRecord()
            currentVideoItem?.isCanceled = true
            recorderCallback?.cancel()
        }

        // Checked after the RECORD branch, which has already moved the state to CANCEL, so at most
        // one branch acts per call.
        if (recordState == RecordState.WAIT) {
            changeRecordState(RecordState.CANCEL)
        }

    }

    // =============================
    // Stop Record
    // 中止录制
    // =============================
    override fun stopRecord() {
        synchronized(syncOp) {

            // A no-op when no encoder filter exists, as before any recording or after resetCodec.
            if (mCodeFilter == null) {
                return
            }
            // Audio is stopped before the pipeline, so no audio frames arrive after the pipeline
            // stops.
            stopAudioRecord()
            mPipeline?.stop()
        }
    }

    override fun release() {
        synchronized(syncOp) {
            // Teardown runs under the lock: audio, encoder and its callback, chooser, surface,
            // recorded files, listeners and filters, then pipeline and camera last.
            stopAudioRecord()
            // Clearing the callback first keeps the encoder from calling back into this object
            // while it is torn down.
            mCodeFilter?.a(null as MediaCodecFilter.b?)
            mCodeFilter?.b()
            mCodeFilter = null
            filterChooser?.clear()
            filterChooser?.reset()
            filterChooser = null
            mSurface?.release()
            currentVideoItem?.deleteFiles()
            currentVideoItem = null
            renderListener?.b()
            renderListener = null
            mSurfaceTexture = null
            // Each filter is detached from its targets and removed from the pipeline while
            // mPipeline and mPreviewInput are still set, because releaseFilter needs both.
            releaseFilter(mVideoGroupFilter)
            mVideoGroupFilter = null
            releaseFilter(qualityGroupAnalyzer)
            qualityGroupAnalyzer = null

            releaseFilter(filterChooser?.getPhotoFinderFilter())

            filterChooser?.clear()

            filterChooser?.reset()

            // Also clears isSplitFilterSet, so a later prepare() can install a display filter
            // again.
            releaseSelectFilter()

            // Captured in a local because the field is nulled right after, while destroy() runs
            // later on the background executor.
            val pipeline = mPipeline
            ThreadPools.backgroundExecutor.execute(Runnable {
                pipeline?.destroy()
            })
            mPipeline = null
            // The preview input loses its targets before the camera is paused and released, so no
            // frames go to torn-down filters.
            mPreviewInput?.clearTarget()
            // The camera-set listener is cleared before releasing the camera, so no late callback
            // reaches this object.
            val cameraInput = mCameraInput
            cameraInput?.setOnCameraSetListener(null)
            cameraInput?.pausePreview()
            cameraInput?.releaseCamera()
            mCameraInput = null
            mPreviewInput = null

        }
    }


    override fun setSelectFilter(filter: BasicFilter) {
        // While a split filter is set, the displayed filter is never replaced.
        if (isSplitFilterSet) return
        // Needs a preview input, so it can only be called after prepare(); the !! throws
        // otherwise.
        mPipeline?.removeFilters(mPreviewInput!!.toString())
        // Relinking runs on the draw thread, so the old filter is unhooked and the new one
        // attached between frames as preview input, then filter, then screen endpoint.
        runOnDraw(Runnable {
            mSelectFilter?.clearTarget()
            mSelectFilter = filter
            mPreviewInput?.addTarget(filter)
            filter.addTarget(mScreenEndPoint)
        })
    }

    override fun setOriginEffect(isOrigin: Boolean) {
        if (isOrigin) {
            // A new origin group filter is made on each call and also becomes the face-detect
            // interface, so face data follows the filter on screen.
            mOriginFilter = CXPreviewOriginGroupFilter()
            mPipeline?.setFaceDetectInterface(mOriginFilter)
            setSelectFilter(mOriginFilter!!)
        } else {
            // After release() the chooser is gone; it is rebuilt with the application context so
            // the photo finder filter can be shown again.
            if (filterChooser == null) {
                val context = SystemUtils.getAppContext()
                filterChooser = FilterChooser(context)
            }
            setSelectFilter(filterChooser!!.getPhotoFinderFilter())

        }
    }


    override fun addFilterToDestory(render: GLRenderer) {
        // Throws if the pipeline has no root render, because of the !!.
        mPipeline?.setFilterTarget(render, mPipeline!!.rootRender!!.c())

    }

    override fun setIndex(index: Int, isLeft: Boolean, positionReal: Float) {
        filterChooser?.setLookupFilterIndex(index)

    }


    override fun setExposureCompensationLevel(level: Float) {

        // Ignored when the camera does not support exposure compensation or there is no input.
        if (mCameraInput != null && mCameraInput?.isExposureCompensationSupported() == true) {

            var maxExposure = mCameraInput?.getMaxExposureCompensation() ?: 0

            var minExposure = mCameraInput?.getMinExposureCompensation() ?: 0

            // Maps level linearly onto the camera range, with 0 giving the minimum and 1 the
            // maximum: min -12, max 12, level 0.3 gives -12 + 7.2 = -4.8, which toInt truncates to
            // -4.
            var exposure = (minExposure + ((maxExposure - minExposure) * level)).toInt()
            mCameraInput?.setExposureCompensation(exposure)
        }
    }

    override fun setZoomLevel(level: Int) {
        try {
            // Zoom failures are ignored, so an out-of-range level leaves the zoom unchanged.
            mCameraInput?.setZoom(level)
        } catch (e: Exception) {
        }
    }

    override fun setRenderListener(listener: MomoProcessingPipeline.RenderListener?) {
        renderListener = listener
    }

    override fun setOnFPSRateListener(listener: MomoProcessingPipeline.OnFPSRateListener?) {
        onFpsListener = listener
    }

    override fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?) {
        onCameraSetListener = listener
    }

    override fun setPictureListener(listener: PictureListener?) {
        mPictureListener = listener
    }

    override fun setFaceDataListener(listener: CXSurfaceRender.FaceChangeListener) {
        faceDataListener = listener
    }

    // =====================================================================
    // Stop capturing the current content.
    // 停止当前的内容录制
    // =====================================================================
    private fun cancelRecording() {
        if (mCodeFilter == null) {
            return
        }
        mPipeline?.stop()
    }


    // =====================================================================
    // Status changes.
    // 状态的切换
    // =====================================================================
    private fun changeRecordState(state: RecordState) {
        // Setting the same state again changes nothing.
        if (recordState == state) {
            return
        }
        recordState = state
    }


    // =====================================================================
    // Copy the encoding parameters.
    // 复制编码参数
    // =====================================================================
    private fun copyMRRecordParameters(parameters: MRRecordParameters): MRRecordParameters {
        // The copy is a new object, so changes made by prepareRecorder, such as the adjusted
        // encode size, land on the copy and not on the caller's parameters.
        val copy = MRRecordParameters()
        copy.apply {
            videoWidth = parameters.videoWidth
            videoHeight = parameters.videoHeight
            visualWidth = parameters.visualWidth
            visualHeight = parameters.visualHeight
            videoBitrate = parameters.videoBitrate
            encodeWidth = parameters.encodeWidth
            h = parameters.h
            encodeHeight = parameters.encodeHeight
            previewVideoWidth = parameters.previewVideoWidth
            previewVideoHeight = parameters.previewVideoHeight
            useDefaultEncodeSize = parameters.useDefaultEncodeSize
            targetHeight = parameters.targetHeight
            targetWidth = parameters.targetWidth
            audioRecoderSampleRate = parameters.audioRecoderSampleRate
            audioRecoderChannelConfig = parameters.audioRecoderChannelConfig
            audioBitrate = parameters.audioBitrate
        }


        return copy
    }

    /**
     * Also replaces the stored parameters, so the encode size adjusted here is the input size for
     * the next recording.
     */
    private fun prepareRecorder(parameters: MRRecordParameters) {
        mRecordParamters = parameters
        val audioRecoderSampleRate = parameters.audioRecoderSampleRate
        val audioRecoderChannelConfig = parameters.audioRecoderChannelConfig
        val audioBitrate = parameters.audioBitrate
        // The video directory is set before create(), so the new item lives under FileUtil's video
        // dir.
        VideoItem.setVideoDir(FileUtil.getVideoDir())


        // A new item is created on every recording, and the encoder filter is built for that
        // item's path.
        currentVideoItem = VideoItem.create()

        currentVideoItem!!.prepare()
        mCodeFilter = getRecordFilter(currentVideoItem!!)

        // The encode size is fitted to the aspect mode from CameraSettings and written back before
        // the encoder filter gets it as its render size.
        val size = EncodeSizeHelper.adjust(parameters.encodeWidth, parameters.encodeHeight,
                CameraSettings.getInstance().getAspectMode())
        parameters.encodeWidth = size.width
        parameters.encodeHeight = size.height

        mCodeFilter?.setRenderSize(parameters.encodeWidth, parameters.encodeHeight)

        // Fixed location written into the recording.
        val lat = 39.919f
        val lng = 116.328f
        mCodeFilter!!.a(lat, lng)

        // Audio is started here only for a newly created recorder whose open call returned true;
        // an existing recorder is left for startAudioRecord to handle.
        var start = false
        // A recorder left from an earlier recording is kept as it is; stopAudioRecord nulls the
        // field so this branch runs again next time.
        if (mAudioMediaRecord == null) {
            if (!mCodeFilter!!.u()) {
                mAudioMediaRecord = AudioRecorderWrapper()
                mAudioMediaRecord!!.a(object : AudioRecorderWrapper.a {
                    override fun onGetFrame(buffer: ByteBuffer?, isOriginal: Boolean, ts: Long, duration: Long) {

                        mCodeFilter?.nSetAudioSamples(buffer, ts)
                    }

                    override fun onEnd() {

                    }

                    override fun onError(t: Throwable?) {
                        mCodeFilter?.nSetAudioEnd(true)
                    }

                    override fun onStart() {

                    }

                })
                // Opening the recorder returns false on failure, in which case no audio is started
                // here.
                start = mAudioMediaRecord!!.a("", audioRecoderSampleRate, 16, audioRecoderChannelConfig, 1024)
            }
        }

        // Rechecks u() together with the open result before starting the recorder.
        if (!mCodeFilter!!.u() && start) {
            mAudioMediaRecord?.a()
        }
    }




    private fun startAudioRecord(parameters: MRRecordParameters) {
        val audioRecoderSampleRate = parameters.audioRecoderSampleRate
        val audioRecoderChannelConfig = parameters.audioRecoderChannelConfig
        val audioBitrate = parameters.audioBitrate


        // Creates and starts a recorder only when prepareRecorder did not leave one; otherwise the
        // existing one is kept.
        if (mAudioMediaRecord == null) {
            mAudioMediaRecord = AudioRecorderWrapper()
            mAudioMediaRecord?.a(object : AudioRecorderWrapper.a {
                override fun onGetFrame(buffer: ByteBuffer?, isOriginal: Boolean, ts: Long, duration: Long) {

                    mCodeFilter?.nSetAudioSamples(buffer, ts)
                }

                override fun onEnd() {

                }

                override fun onError(t: Throwable?) {
                    mCodeFilter?.nSetAudioEnd(true)
                }

                override fun onStart() {

                }

            })
            // The recorder starts only if opening it succeeded.
            val start = mAudioMediaRecord!!.a("", audioRecoderSampleRate, 16, audioRecoderChannelConfig, 1024)
            if (start) {
                mAudioMediaRecord?.a()
            }
        }

        // When u() is false, the frame callback is replaced so audio buffers and errors go to the
        // current encoder filter.
        if (!mCodeFilter!!.u()) {
            mAudioMediaRecord?.a(object : com.momo.pipline.e.a.a.a {
                override fun onGetFrame(
                    byteBuffer: ByteBuffer,
                    isOriginal: Boolean,
                    ts: Long,
                    duration: Long
                ) {
                    mCodeFilter?.nSetAudioSamples(byteBuffer, ts)
                }

                override fun onEnd() {

                }

                override fun onError(error: Throwable) {
                    mCodeFilter?.nSetAudioEnd(true)
                }

                override fun onStart() {

                }
            })
        }
    }


    private fun stopAudioRecord() {
        try {
            // The old recorder is captured so its stop can run on the background executor while
            // the field is cleared at once; exceptions, such as a rejected task, are ignored.
            val oldRecorder = mAudioMediaRecord
            ThreadPools.backgroundExecutor.execute(Runnable {

                oldRecorder?.stop()
            })
            mAudioMediaRecord = null
        } catch (e: Exception) {

        }
    }

    private fun getRecordFilter(item: VideoItem): MediaCodecFilter {
        // Builds a new encoder filter with the current context and hands it the item's video path,
        // so each item gets its own filter.
        val filter = k(mContext)
        filter.c(item.videoPath)
        return filter
    }

    private fun releaseSelectFilter() {
        // Runs even when no filter is selected, so the split guard is always cleared.
        isSplitFilterSet = false
        if (mSelectFilter != null) {
            mSelectFilter?.clearTarget()
            mSelectFilter?.let {
                // Filters are keyed in the pipeline by the preview input's toString(); a null
                // input gives the key "null".
                mPipeline?.removeFilter(it, mPreviewInput.toString())
            }
            mSelectFilter = null
        }
    }

    private fun releaseFilter(filter: BasicFilter?) {
        if (filter != null) {
            filter.clearTarget()
            // Removal uses the same preview-input key as setSelectFilter and runOnDraw.
            mPipeline?.removeFilter(filter, mPreviewInput.toString())
        }

    }

    protected fun runOnDraw(runnable: Runnable) {
        // Queued under the preview input's key; if there is no pipeline the runnable is dropped.
        mPipeline?.runOnDraw(runnable, mPreviewInput.toString())
    }



    override fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback) {
        mCameraInput?.focusOnTouch(event, width, height, callback)
    }

    override fun autoFocus() {
        mCameraInput?.autoFocus()
    }

    override fun resume() {
        if (mCameraInput == null) {
            return
        }
        // Does nothing before prepare() or after release().
        mCameraInput?.resumePreview()
        isPausePreview = false
    }

    override fun pause() {
        try {
            // The flag is set only when pausing did not throw; a failure leaves it unchanged.
            mCameraInput?.pausePreview()
            isPausePreview = true
        } catch (e: Exception) {
        }
    }

    override fun setAspectRatio(aspectRatio: AspectRatio) {
        // Mask preview mode uses a MaskPreviewFilter as the ratio filter, and every other mode a
        // NormalFilter.
        val ratioFilter: BasicFilter = if (CameraSettings.getInstance().getPreviewMode() == PreviewModes.maskMode())
            MaskPreviewFilter()
        else
            NormalFilter()
        // The ratio filter is replaced on every call, even when the ratio is unchanged.
        filterChooser?.setRatioFilter(ratioFilter)
        // The size filter is replaced only when the ratio differs from the stored one.
        if (mAspectRatio == aspectRatio) {
            return
        }
        mAspectRatio = aspectRatio
        // The factory works from the aspect mode in CameraSettings, not from the ratio passed in,
        // and a null result keeps the current size filter.
        val sizeFilter = RatioFilterFactory.create(CameraSettings.getInstance().getAspectMode())
        if (sizeFilter != null) {
            filterChooser?.setSizeFilter(sizeFilter)
        }
    }

    override fun setOnOrientationChangedListener(listener: OnOrientationChangedListener?) {}
}
