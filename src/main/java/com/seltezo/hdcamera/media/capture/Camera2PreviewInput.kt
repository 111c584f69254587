package com.seltezo.hdcamera.media.capture

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.core.glcore.config.MRCoreParameters
import com.momo.pipline.MomoSurfaceRender
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/** The camera2 device as the graph's first renderer: its preview drawn from an external texture, its stills read as JPEG. */
class Camera2PreviewInput(private val context: Context, private val parameters: MRCoreParameters) : ExternalTextureInput() {
    companion object {
        const val TAG = "Camera2PreviewInput"

        @JvmStatic
        fun getCameraOpenLock(input: Camera2PreviewInput): Semaphore = input.cameraOpenLock

        @JvmStatic
        fun setCameraIsOpen(input: Camera2PreviewInput, open: Boolean) {
            input.cameraIsOpen = open
        }

        @JvmStatic
        fun setCameraDevice(input: Camera2PreviewInput, device: CameraDevice?) {
            input.cameraDevice = device
        }

        @JvmStatic
        fun createCameraCaptureSessionOf(input: Camera2PreviewInput) = input.createCameraCaptureSession()

        @JvmStatic
        fun getCameraRotationOf(input: Camera2PreviewInput): Int = input.cameraRotation

        @JvmStatic
        fun getFocusCallback(input: Camera2PreviewInput): Camera.AutoFocusCallback? = input.focusCallback

        @JvmStatic
        fun startRepeatingPreviewOf(input: Camera2PreviewInput) = input.startRepeatingPreviewOf()
    }

    private val cameraOpenLock = Semaphore(1)
    private var cameraIsOpen = false
    private var focusCallback: Camera.AutoFocusCallback? = null
    private var mirrorMode = 0
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var previewSurface: Surface? = null
    var cameraDevice: CameraDevice? = null
    var session: CameraCaptureSession? = null
    var mPreviewRequestBuilder: CaptureRequest.Builder? = null
    var imageListener: OnImageCaptureListener? = null
    var jpegImageReader: RefCountedAutoCloseable<ImageReader>? = null
    var momoSurfaceRender: MomoSurfaceRender? = null
    var cameraRotation = 0
        private set

    fun getMrCoreParameters(): MRCoreParameters = parameters

    fun setPreviewRotation(degrees: Int) {
        curRotation = ((degrees / 90) % 4 + 4) % 4
    }

    // 1 for the back camera, 3 for the front one, whose picture is mirrored
    fun setMirrorMode(mode: Int) {
        mirrorMode = mode
    }

    /** Opens the first camera facing the asked way; the preview starts once the device and its session are ready. */
    fun startPreview(front: Boolean): Boolean {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val facing = if (front) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        var locked = false
        try {
            val id = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing
            } ?: return false
            cameraRotation = manager.getCameraCharacteristics(id).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            val worker = HandlerThread(TAG).also { it.start() }
            thread = worker
            handler = Handler(worker.looper)
            val reader = ImageReader.newInstance(parameters.previewVideoWidth, parameters.previewVideoHeight, ImageFormat.JPEG, 2)
            reader.setOnImageAvailableListener(ImageAvailableDispatcher(this), handler)
            jpegImageReader = RefCountedAutoCloseable(reader)
            locked = cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)
            if (!locked) return false
            manager.openCamera(id, PreviewStateCallback(this, id), handler)
            return true
        } catch (e: CameraAccessException) {
            if (locked) cameraOpenLock.release()
            return false
        } catch (e: SecurityException) {
            if (locked) cameraOpenLock.release()
            return false
        }
    }

    private fun createCameraCaptureSession() {
        val device = cameraDevice ?: return
        val texture = surfaceTexture ?: SurfaceTexture(false).also { surfaceTexture = it }
        texture.setDefaultBufferSize(parameters.previewVideoWidth, parameters.previewVideoHeight)
        texture.setOnFrameAvailableListener { momoSurfaceRender?.a(null as com.core.glcore.cv.MMCVInfo?) }
        val preview = Surface(texture).also { previewSurface = it }
        mPreviewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(preview) }
        val targets = listOfNotNull(preview, jpegImageReader?.get()?.surface)
        device.createCaptureSession(targets, CaptureSessionStateCallback(this), handler)
    }

    fun startRepeatingPreviewOf() {
        val builder = mPreviewRequestBuilder ?: return
        try {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            session?.setRepeatingRequest(builder.build(), AfCaptureCallback(this), handler)
        } catch (e: CameraAccessException) {
        } catch (e: IllegalStateException) {
        }
    }

    /** Focuses on the area (camera2 sensor pixels); the callback hears once focus locks. */
    fun focusOnRect(rect: Rect, callback: Camera.AutoFocusCallback?) {
        val builder = mPreviewRequestBuilder ?: return
        focusCallback = callback
        try {
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX)))
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            session?.capture(builder.build(), AfCaptureCallback(this), handler)
        } catch (e: CameraAccessException) {
        }
    }

    /** Shoots a JPEG into the reader; imageListener gets it. */
    fun takePicture(): Boolean {
        val device = cameraDevice ?: return false
        val surface = jpegImageReader?.get()?.surface ?: return false
        return try {
            val request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            request.addTarget(surface)
            request.set(CaptureRequest.JPEG_ORIENTATION, cameraRotation)
            session?.capture(request.build(), null, handler)
            session != null
        } catch (e: CameraAccessException) {
            false
        }
    }

    fun stopPreview() {
        try {
            cameraOpenLock.acquire()
            session?.close()
            session = null
            cameraDevice?.close()
            cameraDevice = null
            previewSurface?.release()
            previewSurface = null
            cameraIsOpen = false
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        } finally {
            cameraOpenLock.release()
        }
        jpegImageReader?.close()
        jpegImageReader = null
        thread?.quitSafely()
        thread = null
        handler = null
    }

    override fun destroy() {
        stopPreview()
        super.destroy()
    }
}
