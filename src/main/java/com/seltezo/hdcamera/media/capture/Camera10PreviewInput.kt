package com.seltezo.hdcamera.media.capture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.core.glcore.camera.ICamera
import com.core.glcore.camera.MCamera
import com.core.glcore.config.MRConfig
import com.core.glcore.config.MRCoreParameters
import com.core.glcore.cv.MMCVInfo
import com.momo.pipline.MomoSurfaceRender
import com.momo.pipline.codec.MediaCodecFilter
import com.momo.pipline.config.MRRecordParameters
import com.seltezo.hdcamera.config.FaceAdaptiveHelper
import com.seltezo.hdcamera.foundation.api.beans.FaceBeautyParams
import com.seltezo.hdcamera.media.input.ICamera1InputExt
import com.seltezo.hdcamera.media.utils.AspectRatio
import com.welnotec.MMFrame
import com.welnotec.beauty.XCameraWarpLevelParams
import com.welnotec.videoprocessor.VideoParams
import com.welnotec.videoprocessor.VideoProcessor
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** The Camera1 device as the graph's first renderer: its NV21 frames drawn upright, handed to the render one by one. */
class Camera10PreviewInput(private val parameters: MRRecordParameters) : ExternalTextureInput(), ICamera1InputExt {
    /** Told of camera errors: what, error code, 0, the callback. */
    interface EventPoster {
        fun a(what: Int, arg1: Int, arg2: Int, obj: Any?)
    }

    val cameraLock = Any()
    var mCamera: ICamera? = null
    var isSwitched = false
    var lastFocusTime = 0L
    var isFocusOnCenter = false
    var lastFrameTimestamp = 0L
    var mrConfig: MRConfig? = null
    var isFrameProcessing = false
    var mDoFaceDetect = true
    var mDoPeopleSegment = false
    val mbeautyframe = MMFrame()
    val mrCoreParameters: MRCoreParameters? = parameters
    val mVideoParams = VideoParams()
    val xCamList = mutableListOf(XCameraWarpLevelParams())
    var videoProcessor: VideoProcessor? = null
    var detectModelPath: List<String>? = null
        private set
    // Set to the display's rotation; read as the turn that brings the camera's frames upright on that display
    var faceRotateDegree = 0
        get() = (mCamera?.cameraRotation ?: 90).let { if (isFrontCamera()) (it + field) % 360 else (it - field + 360) % 360 }
    var pictureMMCVInfo: MMCVInfo? = null
    var loopBeginTriger = 0
    var mainHandler: Handler? = Handler(Looper.getMainLooper())
    var detectUse = 0L
    var momoSurfaceRender: MomoSurfaceRender? = null
    var yBuffer: ByteBuffer? = null
    var uvBuffer: ByteBuffer? = null
    var pictureListener: PictureListener? = null
        private set
    val isPictureCaptureInProgress = AtomicBoolean(false)
    var postEvent: EventPoster? = null
    var faceCount = 0
        private set

    private val pictureRequested = AtomicBoolean(false)
    private val consumers = CopyOnWriteArrayList<MediaCodecFilter>()
    private var cameraSetListener: ICamera.onCameraSetListener? = null
    private var device: Camera? = null
    private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var blinkSwitch = false

    // The preview warps with the face-shaping levels of the person in view (none without one)
    fun updateWarpLevels(params: FaceBeautyParams?) {
        xCamList[0] = params?.let { FaceAdaptiveHelper.toWarpLevels(it) } ?: XCameraWarpLevelParams()
    }

    fun setDetectModelPath(paths: List<String>?) {
        detectModelPath = paths
    }

    fun getConsumers(): List<MediaCodecFilter> = consumers

    fun addFrameConsumer(consumer: MediaCodecFilter?) {
        if (consumer != null) consumers.addIfAbsent(consumer)
    }

    fun removeFrameConsumer(consumer: MediaCodecFilter?) {
        consumers.remove(consumer)
    }

    /** The take-picture request flag that TextureLoadRunnable clears. */
    fun get(): AtomicBoolean = pictureRequested

    // Faces seen in the last detected frame, counted on the main thread
    fun handleFaceInfo(mmcvInfo: MMCVInfo) {
        faceCount = mmcvInfo.getMaxFaceCnt()
    }

    fun restoreFocus() {
        mCamera?.focusOnRect(Rect(-1000, -1000, 1000, 1000), null)
    }

    fun clearPictureState() {
        pictureRequested.set(false)
        isFocusOnCenter = false
    }

    fun takePictureInternal() {
        val camera = mCamera
        if (camera == null) {
            isPictureCaptureInProgress.set(false)
            pictureListener?.onPictureFail()
            return
        }
        camera.takePicture(PictureTakenCallback(this))
    }

    override fun setBlinkSwitch(on: Boolean) {
        blinkSwitch = on
    }

    override fun adjustCameraParameters() {
        synchronized(cameraLock) {
            val camera = mCamera ?: return
            camera.resetCamera(facing, mrConfig)
            updateBufferSize()
            camera.startPreview(surfaceTexture)
        }
    }

    override fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        val size = supported(device?.parameters?.supportedPreviewSizes, width, height) ?: return false
        parameters.previewVideoWidth = size.width
        parameters.previewVideoHeight = size.height
        adjustCameraParameters()
        return true
    }

    override fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        val camera = device ?: return false
        val size = supported(camera.parameters.supportedPictureSizes, width, height) ?: return false
        val p = camera.parameters
        p.setPictureSize(size.width, size.height)
        camera.parameters = p
        return true
    }

    private fun supported(sizes: List<Camera.Size>?, width: Int, height: Int): Camera.Size? =
        sizes?.firstOrNull { (it.width == width && it.height == height) || (it.width == height && it.height == width) }

    override fun setPipelineInput(render: MomoSurfaceRender?) {
        momoSurfaceRender = render
    }

    override fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?) {
        cameraSetListener = listener
    }

    override fun setPictureListener(listener: PictureListener?) {
        pictureListener = listener
    }

    override fun startPreview(context: Activity, config: MRConfig?): Boolean {
        synchronized(cameraLock) {
            mrConfig = config
            facing = config?.defaultCamera ?: facing
            faceRotateDegree = com.talvetra.baseutil.ab.a(context)
            val camera = mCamera ?: MCamera(parameters).also { mCamera = it }
            camera.setOnCameraSetListener(CameraSetListenerWrapper(this, object : ICamera.onCameraSetListener {
                override fun onCameraSet(camera: Camera?) {
                    device = camera
                    cameraSetListener?.onCameraSet(camera)
                }
            }))
            camera.setOnCameraErrorCallback(PreviewErrorCallback(this))
            camera.setCameraDataCallback(ICamera.ICameraDataCallback { data -> PreviewFrameTask(this, data).run() })
            if (!camera.prepare(facing, config)) return false
            updateBufferSize()
            if (surfaceTexture == null) surfaceTexture = SurfaceTexture(false)
            return camera.startPreview(surfaceTexture)
        }
    }

    // The camera may have chosen another preview size than asked; frames of other sizes are dropped
    private fun updateBufferSize() {
        parameters.previewBufferSize = parameters.previewVideoWidth * parameters.previewVideoHeight * 3 / 2
        setRenderSize(parameters.previewVideoHeight, parameters.previewVideoWidth)
    }

    override fun setExposureCompensation(level: Int) {
        val camera = device ?: return
        val p = camera.parameters
        p.exposureCompensation = level.coerceIn(p.minExposureCompensation, p.maxExposureCompensation)
        camera.parameters = p
    }

    override fun takePicture(): Boolean {
        if (mCamera == null || !isPictureCaptureInProgress.compareAndSet(false, true)) return false
        pictureMMCVInfo = MMCVInfo().apply {
            width = parameters.previewVideoWidth
            height = parameters.previewVideoHeight
            isFrontCamera = isFrontCamera()
            cameraDegree = faceRotateDegree
            restoreDegree = mCamera?.cameraRotation ?: 0
        }
        pictureRequested.set(true)
        TextureLoadRunnable(this).run()
        return true
    }

    override fun switchCamera(rotation: Int, config: MRConfig?) {
        synchronized(cameraLock) {
            val camera = mCamera ?: return
            isSwitched = true
            faceRotateDegree = rotation
            facing = if (isFrontCamera()) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT
            camera.setOnCameraErrorCallback(CameraResetErrorCallback(this))
            camera.switchCamera(facing, config ?: mrConfig)
            updateBufferSize()
            camera.startPreview(surfaceTexture)
            isSwitched = false
        }
    }

    override fun isFrontCamera(): Boolean = mCamera?.isFront ?: (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)

    override fun captureResume() {
        isPictureCaptureInProgress.set(false)
        resumePreview()
    }

    override fun pausePreview() {
        mCamera?.stopPreview()
    }

    override fun releaseCamera() {
        synchronized(cameraLock) {
            (mCamera as? MCamera)?.release()
            mCamera = null
            device = null
            videoProcessor?.Release()
            videoProcessor = null
        }
    }

    override fun resumePreview() {
        mCamera?.startPreview(surfaceTexture)
    }

    override fun isExposureCompensationSupported(): Boolean {
        val p = device?.parameters ?: return false
        return p.minExposureCompensation != 0 || p.maxExposureCompensation != 0
    }

    override fun getMaxExposureCompensation(): Int = device?.parameters?.maxExposureCompensation ?: 0

    override fun getMinExposureCompensation(): Int = device?.parameters?.minExposureCompensation ?: 0

    override fun setZoom(level: Int) {
        val camera = device ?: return
        val p = camera.parameters
        if (!p.isZoomSupported) return
        p.zoom = level.coerceIn(0, p.maxZoom)
        camera.parameters = p
    }

    // The touch point (view pixels), unmirrored for the front camera and turned back by the camera's orientation on the
    // display, becomes a 200-unit square in the camera's -1000..1000 space
    override fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback) {
        val point = floatArrayOf(event.x / width.coerceAtLeast(1) * 2000 - 1000, event.y / height.coerceAtLeast(1) * 2000 - 1000)
        Matrix().apply { if (isFrontCamera()) postScale(-1f, 1f); postRotate(-faceRotateDegree.toFloat()) }.mapPoints(point)
        val x = Math.round(point[0]).coerceIn(-900, 900)
        val y = Math.round(point[1]).coerceIn(-900, 900)
        lastFocusTime = System.currentTimeMillis()
        isFocusOnCenter = true
        mCamera?.focusOnRect(Rect(x - 100, y - 100, x + 100, y + 100), callback)
    }

    override fun autoFocus() {
        lastFocusTime = System.currentTimeMillis()
        isFocusOnCenter = true
        mCamera?.focusOnRect(Rect(-100, -100, 100, 100), null)
    }

    override fun drawFrame() {
        passImage(frameBitmap())
        super.drawFrame()
    }

    // The last frame's Y and UV planes as an upright picture, mirrored for the front camera
    private fun frameBitmap(): Bitmap? {
        val y = yBuffer ?: return passedImage()
        val uv = uvBuffer ?: return passedImage()
        val w = parameters.previewVideoWidth
        val h = parameters.previewVideoHeight
        if (y.capacity() != w * h) return passedImage()
        val argb = IntArray(w * h)
        for (j in 0 until h) {
            for (i in 0 until w) {
                val yy = (y.get(j * w + i).toInt() and 0xff) - 16
                val k = (j shr 1) * w + (i and 1.inv())
                val v = (uv.get(k).toInt() and 0xff) - 128
                val u = (uv.get(k + 1).toInt() and 0xff) - 128
                val c = 1192 * yy.coerceAtLeast(0)
                val r = ((c + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((c - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((c + 2066 * u) shr 10).coerceIn(0, 255)
                argb[j * w + i] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888)
        val matrix = Matrix()
        matrix.postRotate((mCamera?.cameraRotation ?: 90).toFloat())
        if (isFrontCamera()) matrix.postScale(-1f, 1f)
        return Bitmap.createBitmap(frame, 0, 0, w, h, matrix, true)
    }

    override fun destroy() {
        releaseCamera()
        super.destroy()
    }
}
