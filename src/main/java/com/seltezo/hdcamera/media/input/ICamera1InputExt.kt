package com.seltezo.hdcamera.media.input

import android.app.Activity
import android.hardware.Camera
import android.view.MotionEvent
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.momo.pipline.MomoSurfaceRender
import com.seltezo.hdcamera.media.capture.PictureListener
import com.seltezo.hdcamera.media.utils.AspectRatio

// A Camera1 preview input as the recorder drives it: open, preview, shoot, focus, exposure and zoom
interface ICamera1InputExt {
    fun setBlinkSwitch(on: Boolean)
    fun adjustCameraParameters()
    fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setPipelineInput(render: MomoSurfaceRender?)
    fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?)
    fun setPictureListener(listener: PictureListener?)
    fun startPreview(context: Activity, config: MRConfig?): Boolean
    fun setExposureCompensation(level: Int)
    fun takePicture(): Boolean
    fun switchCamera(rotation: Int, config: MRConfig?)
    fun isFrontCamera(): Boolean
    fun captureResume()
    fun pausePreview()
    fun releaseCamera()
    fun resumePreview()
    fun isExposureCompensationSupported(): Boolean
    fun getMaxExposureCompensation(): Int
    fun getMinExposureCompensation(): Int
    fun setZoom(level: Int)
    fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback)
    fun autoFocus()
}
