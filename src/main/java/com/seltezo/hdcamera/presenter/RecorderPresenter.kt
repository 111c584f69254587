/*
 * Drives a camera recorder for preview, photo capture and video recording, and keeps the recording
 * state in a state machine. Construction wires listeners into the recorder and subscribers into
 * the life holder, then begins the holder's life. The annotated lifecycle methods move the state
 * to IDLE on resume, run a RecorderRunnable on pause only while RECORDING, and tear the recorder
 * down on destroy. openPreview builds the setup from RecordManager's picture size and the screen
 * orientation, and binds the surface only when isCreated is true and isDestoryed is false. Once
 * onDestory nulls mRecorder, the recorder-forwarding methods do nothing.
 */
package com.seltezo.hdcamera.presenter

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import com.core.glcore.config.MRConfig
import com.core.glcore.config.Size
import com.core.glcore.cv.MMCVInfo
import com.talvetra.mdlog.MDLog
import com.momo.pipline.c.a_2
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.dispatch.event.CopyAssetToAppSubscriber
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnDestroy
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnPause
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnResume
import com.seltezo.hdcamera.foundation.frame.lifeholder.ILifeHoldable
import com.seltezo.hdcamera.foundation.frame.lifeholder.LifeHolder
import com.seltezo.hdcamera.foundation.frame.mvp.BasePresenter
import com.seltezo.hdcamera.foundation.frame.state.AbsStateMachine
import com.seltezo.hdcamera.foundation.gui.activity.BasePermissionActivity
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.foundation.toast.CustomToast
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.manager.SensorController
import com.seltezo.hdcamera.media.CamRecorder
import com.seltezo.hdcamera.media.CameraRecordController
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.RecordManager
import com.seltezo.hdcamera.media.VideoItem
import kotlin.math.abs

class RecorderPresenter(ctx: Activity) : BasePresenter<IRecorderView>(), ILifeHoldable {
    val holder = LifeHolder()
    private val mContext = ctx
    /**
     * Nullable because onDestory clears it, after which every safe call on it is skipped.
     */
    var mRecorder: CamRecorder? = CameraRecordController(ctx)
    /**
     * Read by openPreview only when the device supports a front camera, and refreshed after each
     * camera switch.
     */
    var lastIsFrontCamera = AppConfig.ConfigHolder.instance.isFrontCamera()
    private var isResumed = true
    private val filterSubscriber: CopyAssetToAppSubscriber = RecorderFilterSubscriber()
    private val originSwitchSubscriber = RecorderOriginSwitchSubscriber(this)
    private val assetsPathSubscriber = AssetsPathEventSubscriber(this)
    private val cameraScaleSubscriber = CameraScaleSubscriber(this)

    /**
     * Uptime in milliseconds of the last switch attempt that passed the debounce in switchCamera.
     */
    var lastSwitchCameraTime = 0L
    private val stateMachine: AbsStateMachine<RecordState> = RecordStateMachine()
    /**
     * Set when a recording starts and not reset anywhere in this class.
     */
    var lockScreenOrientation = false
    /**
     * Written through setRecordTime and reset to 0 whenever starting a recording fails.
     */
    var recordTime = 0L
        private set
    /**
     * Captured by openPreview from SystemUtils on each call.
     */
    var mScreenWidth = 0
    var mScreenHeight = 0
    // Reading always asks the media config; an assigned value is only handed on to the recorder
    var faceDetectModelPaths: List<String>? = null
        get() = MediaConfig.videoProcessModelPath
        set(value) {
            field = value
            mRecorder?.setFaceDetectModelPaths(value?.toMutableList())
        }
    /**
     * Set by a refused camera permission in openPreview or by setPermissionRequested; while true,
     * openPreview does not bind the surface.
     */
    var isDestoryed = false
    var isCreated = false


    /**
     * The subscribers are added before onLifeBegin so they are already in the holder when its life
     * begins.
     */
    init {
        mRecorder?.setOrientationListener(OrientationListener(this))
        mRecorder?.setPipelineCallback(PipelineCallback())
        mRecorder?.setPipelineErrorListener(PipelineErrorListener)
        mRecorder?.setFrameConsumer(FaceDataListener)
        mRecorder?.setCameraSetListener(CameraSetListener)
        mRecorder?.setPictureListener(PictureCallback(this))
        getLifeHolder().addSubscriber(filterSubscriber)
        getLifeHolder().addSubscriber(originSwitchSubscriber)
        getLifeHolder().addSubscriber(assetsPathSubscriber)
        getLifeHolder().addSubscriber(cameraScaleSubscriber)
        getLifeHolder().onLifeBegin()
        SensorController.instance.setCameraFocusListener(FocusListener(this))
    }

    override fun getLifeHolder(): LifeHolder = holder

    /**
     * Each attach begins the holder's life again, on top of the begin in init, and each detach
     * ends it.
     */
    override fun attachView(view: IRecorderView) {
        super.attachView(view)
        holder.onLifeBegin()
    }

    override fun detachView() {
        super.detachView()
        holder.onLifeEnd()
    }

    @OnResume
    fun onResume() {
        MDLog.i(AppLog.TAG, "recorderPresenter onResume")
        this@RecorderPresenter.isResumed = true
        this@RecorderPresenter.stateMachine.navigateTo(RecordState.IDLE)
        SensorController.instance.onStart()
    }


    @OnPause
    fun onPause() {
        MDLog.i(AppLog.TAG, "recorderPresenter onPause")
        this@RecorderPresenter.isResumed = false
        // RecorderRunnable runs only if the current state is RECORDING; in any other state,
        // pausing just clears isResumed.
        this@RecorderPresenter.stateMachine.runIfCurrent(RecorderRunnable(this@RecorderPresenter), RecordState.RECORDING)
        SensorController.instance.onStop()
    }

    @OnDestroy
    fun onDestory() {
        // The recorder is paused and stopped before its listeners are cleared, and the reference
        // is dropped before the holder's life ends.
        this@RecorderPresenter.mRecorder?.onPause()
        this@RecorderPresenter.mRecorder?.onStop()
        this@RecorderPresenter.mRecorder?.setCameraSetListener(null)
        this@RecorderPresenter.mRecorder?.setOrientationListener(null)
        this@RecorderPresenter.mRecorder?.setFrameConsumer(null)
        this@RecorderPresenter.mRecorder?.setPipelineCallback(null)
        SensorController.instance.setCameraFocusListener(null)
        mRecorder = null
        getLifeHolder().onLifeEnd()
    }

    /**
     * Starts, pauses and stops the recorder in that order, then resets the state to IDLE.
     */
    fun releaseRecord() {
        mRecorder?.onStart()
        mRecorder?.onPause()
        mRecorder?.onStop()
        stateMachine.navigateTo(RecordState.IDLE)
    }

    fun pausePreview() {
        mRecorder?.pause()
    }

    fun resumePreview() {
        mRecorder?.resume()
    }

    fun setRenderHolder(surfaceTexture: SurfaceTexture) {
        mRecorder?.setRenderHolder(surfaceTexture)
    }

    /**
     * Only stops the recorder; no parameter is changed here.
     */
    fun adjustCameraParameters() {
        mRecorder?.stop()
    }

    fun openPreview(view: SurfaceTexture) {
        mScreenWidth = SystemUtils.getScreenWidth()
        mScreenHeight = SystemUtils.getScreenHeight()
        // The front camera is chosen only when the device supports one and the last session used
        // it.
        var isSupportFrontCamera = if (RecordManager.instance.isSupportFrontCamera) lastIsFrontCamera else false
        val config = MRConfig.obtain()
        // The bitrate is 10 × 1024 × 1024, the same value set on the parameters below.
        config.setVideoEncodeBitRate(10485760)
        config.setVideoFPS(30)
        config.setScaleRatio(MediaConstants.ASPECT_RATIO_16_9.toFloat())
        // In portrait the picture size is turned, so a 1920×1080 picture gives a 1080×1920 visual
        // size.
        config.setVisualSize(if (SystemUtils.isLandscape(SystemUtils.getAppContext())) RecordManager.instance.getPictureSize() else Size(RecordManager.instance.getPictureSize().getHeight(), RecordManager.instance.getPictureSize().getWidth()))
        config.setDefaultCamera(if (isSupportFrontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK)
        config.setTargetVideoSize(RecordManager.instance.getPictureSize())
        var mrRecordParameters = a_2().apply {
            h = 30
            // A 1:1 aspect ratio is replaced by the circle ratio; any other ratio is used as
            // stored.
            scaleRatio = AppConfig.ConfigHolder.instance.getAspectRatio().toFloat().let {
                if (AppConfig.ConfigHolder.instance.getAspectRatio() == MediaConstants.ASPECT_RATIO_1_1) {
                    MediaConstants.ASPECT_RATIO_CIRCLE.toFloat()
                } else it
            }
            previewVideoWidth = RecordManager.instance.getPictureSize().getWidth()
            previewVideoHeight = RecordManager.instance.getPictureSize().getHeight()
            videoWidth = RecordManager.instance.getPictureSize().getWidth()
            videoHeight = RecordManager.instance.getPictureSize().getHeight()

            visualWidth = config.visualSize.width
            visualHeight = config.visualSize.height
            videoBitrate = 10485760
            // Encode width and height take the picture size crossed over, so 1920×1080 gives an
            // encodeWidth of 1080 and an encodeHeight of 1920.
            encodeHeight = RecordManager.instance.getPictureSize().getWidth()
            encodeWidth = RecordManager.instance.getPictureSize().getHeight()

            // RecordManager.size is overwritten with the preview size further down, so a later
            // call reads the size set by the previous one.
            targetWidth = RecordManager.instance.size.getWidth()
            targetHeight = RecordManager.instance.size.getHeight()

            useDefaultEncodeSize = true

            // Wide screen: only the visual size is turned, the video size stays as it is
            if (SystemUtils.getScreenWidth() > SystemUtils.getScreenHeight()) {
                val oldWidth = videoWidth
                visualWidth = videoHeight
                visualHeight = oldWidth

                // The config's visual size, set earlier from the picture size, is swapped as well
                // so that it matches the turned parameters.
                config.setVisualSize(Size(config.visualSize.height, config.visualSize.width))

            }
        }
        // Setup runs on every call, even when the gate below skips binding the surface.
        mRecorder?.setup(config, mrRecordParameters)
        isResumed = true
        // Binding needs a ready surface (isCreated) and no pending or refused permission
        // (isDestoryed).
        if (!isDestoryed && isCreated) {
            try {
                mRecorder?.setRenderHolder(view)
                // If mRecorder is null here, the non-null assertion throws and the catch below
                // handles it. A refusal stops the recorder, sets isDestoryed and reports the
                // camera request code to the activity, and the size steps below still run
                // afterwards.
                if (!mRecorder?.hasPermission(mContext)!!) {
                    mRecorder?.onPause()
                    mRecorder?.onStop()
                    stateMachine.navigateTo(RecordState.IDLE)
                    isDestoryed = true
                    (mContext as BasePermissionActivity).onDenied(PermissionType.CAMERA.getRequestCode())
                }
                RecordManager.instance.setSize(mrRecordParameters.previewVideoWidth, mrRecordParameters.previewVideoHeight)
                // Height and width are passed crossed over, together with the stored aspect ratio,
                // to get the texture's default buffer size.
                MediaConstants.getSize(RecordManager.instance.getPictureSize().getHeight(), RecordManager.instance.getPictureSize().getWidth(), AppConfig.ConfigHolder.instance.getAspectRatio()).run {
                    view.setDefaultBufferSize(width, height)
                }
            } catch (th: Throwable) {
                MDLog.printErrStackTrace(AppLog.TAG, th)
                Log.e(AppLog.TAG, "", th)
            }
        }
    }

    /**
     * The sign of positionReal becomes the flag and its magnitude the amount: -0.3 gives false and
     * 0.3, and the default 0 gives false and 0.
     */
    fun setFilterIndex(index: Int, positionReal: Float = 0f) {
        mRecorder?.setFilterIndex(index, positionReal > 0, abs(positionReal))
        MDLog.e("jdoe", "setFilterIndex" + index)
        AppConfig.ConfigHolder.instance.setFilterIndex(index)
    }

    fun capture() {
        mRecorder?.capture()
    }

    fun captureResume() {
        mRecorder?.resumeCapture()
    }

    fun captureSuccess() {
        mRecorder?.onCaptureSuccess()
    }


    /**
     * Only hands the picture to the attached view, if there is one.
     */
    fun saveImage(picture: MMCVInfo) {
        getView()?.onPictureTaken(picture)
    }

    /**
     * Pauses the recorder without touching the state machine; the state stays RECORDING until
     * another path changes it.
     */
    fun stopRecord() {
        mRecorder?.onPause()
    }

    fun isRecording() = stateMachine.getCurrent() == RecordState.RECORDING

    /**
     * A finishing activity returns without changing the state or telling the view.
     */
    fun startRecord(textureView: TextureView) {
        if (mContext.isFinishing) return
        if (mRecorder == null) {
            recordTime = 0
            stateMachine.navigateTo(RecordState.IDLE)
            getView()?.onRecordFail()
            return
        }

        lockScreenOrientation = true
        // The state moves to RECORDING before the recorder starts, so isRecording is already true
        // while startRecord runs.
        stateMachine.navigateTo(RecordState.RECORDING)

        try {
            mRecorder!!.startRecord(RecorderCallback(this@RecorderPresenter), textureView)
        } catch (e: Exception) {
            recordTime = 0
            stateMachine.navigateTo(RecordState.IDLE)
            getView()?.onRecordFail()
        }

    }

    /**
     * The item is not used; the state passes through SAVING and comes straight back to IDLE.
     */
    private fun insertVideo(item: VideoItem) {
        if (mContext.isFinishing) return
        stateMachine.navigateTo(RecordState.SAVING)
        stateMachine.navigateTo(RecordState.IDLE)
    }

    fun switchCamera() {
        MDLog.e("rroe", "switchCamera==前")
        // Debounce: with the last switch at 1000 and the current uptime 1400, the difference of
        // 400 is not over 500, so the call does nothing.
        if (SystemClock.uptimeMillis() - lastSwitchCameraTime > 500 && null != mRecorder) {
            if (null != mRecorder) {
                // When on the back camera and the device reports fewer than two cameras, a
                // toast is shown and the return skips the timestamp update.
                if (!mRecorder!!.isFrontCamera() && Camera.getNumberOfCameras() < 2) {
                    CustomToast.showShort("此手机不支持前置摄像头")
                    return
                }
                try {
                    mRecorder!!.switchCamera(mContext)
                    MDLog.e("rroe", "switchCamera==后")
                    // The facing is saved only after a successful switch; on an exception the
                    // timestamp and lastIsFrontCamera below are still updated.
                    AppConfig.ConfigHolder.instance.setFrontCamera(mRecorder!!.isFrontCamera())
                } catch (e: Exception) {
                    CustomToast.showShort("camera fail")
                }
            }
            lastSwitchCameraTime = SystemClock.uptimeMillis()
            // openPreview uses this value on its next call to choose the default camera.
            lastIsFrontCamera = mRecorder!!.isFrontCamera()
        }
    }

    fun setExposureCompensationLevel(level: Float) {
        mRecorder?.setExposureCompensationLevel(level)
    }

    fun setFocusOnTouch(event: MotionEvent, width: Int, height: Int) {
        mRecorder?.setFocusOnTouch(event, width, height, AutoFocusListener)
    }

    fun changeEffect(bean: EffectBean) {
        mRecorder?.changeEffect(bean)
    }

    fun changeEffectDetail(bean: EffectBean?, position: Int) {
        mRecorder?.changeEffectDetail(bean, position)
    }


    fun getAttachedView(): IRecorderView? = getView()

    fun getStateMachine(): AbsStateMachine<RecordState> = stateMachine

    fun isResumed(): Boolean = isResumed

    /**
     * Same answer as isRecording.
     */
    fun isRecordStarted(): Boolean = isRecording()

    fun setRecordTime(time: Long) {
        recordTime = time
    }

    fun setVideoItem(item: VideoItem) {
        insertVideo(item)
    }

    // The surface is ready to be bound by openPreview
    fun setPreviewReady(ready: Boolean) {
        isCreated = ready
    }

    // A pending or refused permission keeps openPreview from binding the surface
    fun setPermissionRequested(requested: Boolean) {
        isDestoryed = requested
    }

    // The surface is gone: the recorder stops and recording returns to idle
    fun resetRecord() {
        mRecorder?.onPause()
        stateMachine.navigateTo(RecordState.IDLE)
    }
}
