package com.seltezo.hdcamera.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.TextureView
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.momo.pipline.MomoProcessingPipeline
import com.momo.pipline.config.MRRecordParameters
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.media.capture.PictureListener
import com.seltezo.hdcamera.media.utils.AspectRatio
import com.seltezo.hdcamera.presenter.PipelineCallback
import com.seltezo.hdcamera.presenter.PipelineErrorListener
import project.android.imageprocessing.GLRenderer
import project.android.imageprocessing.filter.BasicFilter

// The camera recorder as the presenter drives it; the presenter's names lead to the recorder's own
interface CamRecorder : CamRecorder2 {
    fun changeEffectDetail(bean: EffectBean?, position: Int)
    fun changeEffect(bean: EffectBean)
    fun adjustCameraParameters()
    fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setRenderHolder(surfaceView: SurfaceTexture)
    fun setSmoothingPath(path: String?)
    fun setFaceDetectModelPaths(paths: MutableList<String>?)
    fun setFinderPath(paths: List<String>?)
    fun setSkinAnalyzePath(path: String?)
    fun setFaceDetectPath(path: String?)
    fun setWhiteningPath(paths: List<String>?)
    fun setWaterMarkPath(path: String?)
    fun prepare(mrConfig: MRConfig, parameter: MRRecordParameters)
    fun startPreview(context: Activity): Boolean
    fun capture(): Boolean
    fun switchCamera(context: Activity)
    fun isFrontCamera(): Boolean
    fun captureResume()
    fun captureSuccess()
    fun startRecord(listener: RecorderCallback, textureView: TextureView)
    fun cancelRecord()
    fun stopRecord()
    fun release()
    fun setSelectFilter(filter: BasicFilter)
    fun setOriginEffect(isOrigin: Boolean)
    fun addFilterToDestory(render: GLRenderer)
    fun setIndex(index: Int, isLeft: Boolean, positionReal: Float)
    fun setExposureCompensationLevel(level: Float)
    fun setZoomLevel(level: Int)
    fun setRenderListener(listener: MomoProcessingPipeline.RenderListener?)
    fun setOnFPSRateListener(listener: MomoProcessingPipeline.OnFPSRateListener?)
    fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?)
    fun setPictureListener(listener: PictureListener?)
    fun setFaceDataListener(listener: FilterRenderer.FaceChangeListener)
    fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback)
    fun autoFocus()
    fun resume()
    fun pause()
    fun setAspectRatio(aspectRatio: AspectRatio)
    fun setOnOrientationChangedListener(listener: OnOrientationChangedListener?)

    override fun focus() = autoFocus()
    fun setup(config: MRConfig, parameters: MRRecordParameters) = prepare(config, parameters)
    fun onStart() = resume()
    fun onPause() = stopRecord()
    fun onStop() = release()
    fun stop() = adjustCameraParameters()
    fun resumeCapture() = captureResume()
    fun onCaptureSuccess() = captureSuccess()
    fun setFilterIndex(index: Int, isLeft: Boolean, positionReal: Float) = setIndex(index, isLeft, positionReal)
    fun setFocusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback) =
        focusOnTouch(event, width, height, callback)
    fun setOrientationListener(listener: OnOrientationChangedListener?) = setOnOrientationChangedListener(listener)
    fun setCameraSetListener(listener: ICamera.onCameraSetListener?) = setOnCameraSetListener(listener)
    fun setOriginEnabled(isOrigin: Boolean) = setOriginEffect(isOrigin)
    fun setPaths(paths: List<String>?) = setFinderPath(paths)
    fun setWaterMark(path: String?) = setWaterMarkPath(path)
    fun setRainbowPath(path: String?) = setSkinAnalyzePath(path)
    fun setFaceDetectPaths(paths: List<String>?) = setFaceDetectModelPaths(paths?.toMutableList())
    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    // A recorder without its own pipeline events or frame hand-off keeps none of these listeners
    fun setPipelineCallback(callback: PipelineCallback?) {}
    fun setPipelineErrorListener(listener: PipelineErrorListener?) {}
    fun setFrameConsumer(consumer: FilterRenderer.FrameConsumer?) {}

    companion object {
        // The device rotation of the last recording, in degrees
        @Volatile
        private var rotation = 0

        @JvmStatic
        fun getRotation(): Int = rotation

        @JvmStatic
        fun setRotation(degrees: Int) {
            rotation = degrees
        }
    }
}
