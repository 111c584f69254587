/*
 * Processes one NV21 preview frame from the legacy camera under cameraLock. It skips the frame
 * when the camera is gone or switched, restores focus after an old centre focus, and throttles
 * frames by time and by isFrameProcessing. With face detection on, it runs VideoProcessor on the
 * shared mbeautyframe, optionally segments people, copies results into any pending pictureMMCVInfo
 * and periodically posts face info to the main handler. Finally it hands mmcvInfo and two lambdas
 * to momoSurfaceRender, one of which splits the frame into Y and UV buffers.
 */
package com.seltezo.hdcamera.media.capture

import android.graphics.ImageFormat
import com.core.glcore.cv.MMCVInfo
import com.welnotec.videoprocessor.VideoInfo
import com.welnotec.videoprocessor.VideoProcessor
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import java.nio.ByteBuffer

internal class PreviewFrameTask(
    private val input: Camera10PreviewInput,
    private val frameData: ByteArray
) : Runnable {
    override fun run() {
        synchronized(input.cameraLock) {
            if (input.mCamera == null || input.isSwitched) {
                return
            }

            // A centre focus older than one second is undone only once. Both flags are cleared
            // before restoreFocus, so later frames skip this branch until the flag is set again.
            if (System.currentTimeMillis() - input.lastFocusTime > 1000L && input.isFocusOnCenter) {
                input.isSwitched = false
                input.isFocusOnCenter = false
                input.restoreFocus()
            }

            // Drop frames that arrive faster than the configured frame rate allows
            if (System.currentTimeMillis() - input.lastFrameTimestamp < 1000L / (input.mrConfig!!.videoFPS + 10) || input.isFrameProcessing) {
                // With videoFPS 20 the gap is 1000 / 30 = 33 ms, so a frame arriving 20 ms after
                // the last accepted one is dropped. Any frame arriving while the previous one is
                // still marked as processing is dropped too.
                return
            }
            input.lastFrameTimestamp = System.currentTimeMillis()
            val time = System.currentTimeMillis()
            val mmcvInfo = MMCVInfo()
            val videoinfo = VideoInfo()
            if (input.mDoFaceDetect) {
                input.mbeautyframe.width_ = input.mrCoreParameters!!.previewVideoWidth
                input.mbeautyframe.height_ = input.mrCoreParameters!!.previewVideoHeight
                input.mbeautyframe.format_ = ImageFormat.NV21
                input.mbeautyframe.data_ptr_ = frameData
                input.mbeautyframe.data_len_ = frameData.size
                input.mbeautyframe.step_ = input.mrCoreParameters!!.previewVideoWidth
                input.mVideoParams.debug_on_ = false
                input.mVideoParams.face_alignment_version_ = 2
                input.mVideoParams.warp_type_ = 10
                // Warp levels come from the first face-detect parameter set on every frame, and
                // xCamList must hold at least one entry for get(0).
                input.updateWarpLevels(FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().firstOrNull()?.xCameraWarpLevelParams)
                input.mVideoParams.warp_level_group_ = input.xCamList.get(0)
                input.mVideoParams.asynchronous_face_detect_ = true
                input.mVideoParams.detect_single_frame_ = false
                input.mVideoParams.max_faces_ = 3
                input.mVideoParams.rotate_degree_ = input.faceRotateDegree
                input.mVideoParams.restore_degree_ = input.mCamera!!.cameraRotation
                input.mVideoParams.fliped_show_ = input.isFrontCamera()
                input.mVideoParams.image_quality_controller_ = true
                // Lazily load the detection models; drop the processor if loading fails
                if (input.videoProcessor == null
                    && input.detectModelPath != null && input.detectModelPath!!.size >= 2
                ) {
                    input.videoProcessor = VideoProcessor()
                    // The first two paths are passed to LoadModel. On failure the processor is
                    // released and nulled, so loading is attempted again on the next detecting
                    // frame.
                    if (!input.videoProcessor!!.LoadModel(
                            input.detectModelPath!!.get(0), input.detectModelPath!!.get(1)
                        )
                    ) {
                        input.videoProcessor!!.Release()
                        input.videoProcessor = null
                    }
                }
                var faceTime = System.currentTimeMillis()
                input.videoProcessor?.ProcessFrame(input.mbeautyframe, input.mVideoParams, videoinfo)

                val detectData = videoinfo.facesinfo_
                if (detectData != null) {
                    for (faceInfo in detectData) {
                    }
                }
                mmcvInfo.format = ImageFormat.NV21
                mmcvInfo.videoInfo = videoinfo
                mmcvInfo.cameraDegree = input.mVideoParams.rotate_degree_
                mmcvInfo.restoreDegree = input.mVideoParams.restore_degree_
                mmcvInfo.height = input.mbeautyframe.height_
                mmcvInfo.width = input.mbeautyframe.width_
                mmcvInfo.frameData = input.mbeautyframe.data_ptr_
                mmcvInfo.isFrontCamera = input.isFrontCamera()
                // Segmentation runs only after mmcvInfo carries the frame and angles, and
                // adjustMMCVInfo runs after segmentation.
                if (input.mDoPeopleSegment) {
                    mmcvInfo.segmentData = MMCVHelper.instance.segmentProcess(mmcvInfo)
                }
                mmcvInfo.adjustMMCVInfo()
                // These writes only land while a capture has left pictureMMCVInfo non-null.
                // PictureTakenCallback later nulls it, so the still picture carries the last
                // preview's detection results and angles.
                input.pictureMMCVInfo?.previewWidth = input.mrCoreParameters!!.previewVideoWidth
                input.pictureMMCVInfo?.previewHeight = input.mrCoreParameters!!.previewVideoHeight
                input.pictureMMCVInfo?.mLastFrameVideoInfo = videoinfo
                input.pictureMMCVInfo?.restoreDegree = input.mVideoParams.restore_degree_
                input.pictureMMCVInfo?.cameraDegree = input.mVideoParams.rotate_degree_
                // loopBeginTriger only grows when the copy lambda accepts a frame. Face info is
                // therefore posted on multiples of BASE_PREVIEW_LOW_NUMBER, and posted repeatedly
                // if the count stalls on such a value.
                if (input.loopBeginTriger % MediaConstants.BASE_PREVIEW_LOW_NUMBER == 0) {
                    // handleFaceInfo runs later on the main thread, outside cameraLock. It
                    // receives this frame's own mmcvInfo, which later frames do not reuse.
                    input.mainHandler?.post {
                        faceTime = System.currentTimeMillis()
                        input.handleFaceInfo(mmcvInfo)
                    }
                }
            }
            val detectTime = System.currentTimeMillis()

            input.detectUse = detectTime - time
            // The trailing lambda sets isFrameProcessing and the first lambda clears it on both
            // paths, so the gate above rejects frames in between.
            input.momoSurfaceRender!!.a(mmcvInfo, {
                synchronized(input) {
                    val time = System.currentTimeMillis()
                    // Only frames whose size equals previewBufferSize are split and counted; any
                    // other frame just clears the flag.
                    if (input.mCamera != null && frameData.size == input.mrCoreParameters!!.previewBufferSize) {
                        input.loopBeginTriger++
                        // Split the NV21 frame into its Y plane and interleaved UV plane
                        val ySize = input.mrCoreParameters!!.previewVideoWidth * input.mrCoreParameters!!.previewVideoHeight
                        if (input.yBuffer == null || input.yBuffer!!.capacity() != ySize) {
                            input.yBuffer = ByteBuffer.allocateDirect(ySize)
                        }

                        if (input.uvBuffer == null || input.uvBuffer!!.capacity() != ySize / 2) {
                            input.uvBuffer = ByteBuffer.allocateDirect(ySize / 2)
                        }

                        input.yBuffer!!.clear()
                        input.uvBuffer!!.clear()
                        input.yBuffer!!.put(frameData, 0, ySize)
                        input.uvBuffer!!.put(frameData, ySize, ySize / 2)
                        input.yBuffer!!.flip()
                        input.uvBuffer!!.flip()
                        input.isFrameProcessing = false
                        return@synchronized
                    } else {
                        input.isFrameProcessing = false
                        return@synchronized
                    }
                }
            }) { input.isFrameProcessing = true }
        }
    }
}
