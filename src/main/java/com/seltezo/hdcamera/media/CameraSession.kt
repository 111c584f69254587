package com.seltezo.hdcamera.media

import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRCoreParameters
import java.io.IOException

/** One open Camera1 device whose NV21 preview frames come back through reused buffers to the data callback. */
class CameraSession(internal val parameters: MRCoreParameters) {
    internal val lock = Any()
    internal var camera: Camera? = null
    internal var callback: ICamera.ICameraDataCallback? = null

    fun setCameraDataCallback(callback: ICamera.ICameraDataCallback?) {
        this.callback = callback
    }

    fun open(cameraId: Int, texture: SurfaceTexture): Boolean {
        synchronized(lock) {
            close()
            val device = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                return false
            } ?: return false
            try {
                val p = device.parameters
                p.setPreviewSize(parameters.previewVideoWidth, parameters.previewVideoHeight)
                p.previewFormat = ImageFormat.NV21
                device.parameters = p
                parameters.previewBufferSize = parameters.previewVideoWidth * parameters.previewVideoHeight * 3 / 2
                for (i in 0 until parameters.previewBufferCount) device.addCallbackBuffer(ByteArray(parameters.previewBufferSize))
                device.setPreviewCallbackWithBuffer(PreviewFrameCallback(this))
                device.setPreviewTexture(texture)
                device.startPreview()
            } catch (e: IOException) {
                device.release()
                return false
            } catch (e: RuntimeException) {
                device.release()
                return false
            }
            camera = device
            return true
        }
    }

    fun close() {
        synchronized(lock) {
            camera?.setPreviewCallbackWithBuffer(null)
            camera?.stopPreview()
            camera?.release()
            camera = null
        }
    }
}
