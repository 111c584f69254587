/*
 * Renders the captured bitmap through an image processing pipeline set up with the default filter
 * and face detection info, then stores the output bitmaps on the edit fragment, pauses capture and
 * initialises the fragment's data.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.Bitmap
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.process.CXImageProcessPipeline as ImageProcessPipeline
import com.seltezo.hdcamera.media.beautifier.FaceSkinChooseFilter
import com.seltezo.hdcamera.media.filter.preview.FilterChooser
import project.android.imageprocessing.b.a_2

internal class ProcessBitmapTask(private val fragment: PhotoEditFragment?,
                                 private val bitmap: Bitmap, private val info: MMCVInfo) : Runnable {

    override fun run() {
        val context = SystemUtils.getAppContext()
        // The chooser uses the capture-smooth skin type and the configured default filter before
        // the pipeline is wired to it.
        val filterChooser = FilterChooser(context, FaceSkinChooseFilter.typeCaptureSmooth)
        filterChooser.setCurrFilter(AppConfig.ConfigHolder.getConfig().defaultFilterName)

        val pipeline = ImageProcessPipeline(SystemUtils.getAppContext())
        pipeline.setDetectInfoInterface(filterChooser.getPhotoProcessFilter() as FaceDetectInterface)
        pipeline.setDetectModelPath(MediaConfig.videoProcessModelPath)
        // The chooser needs the pipeline's inner processing pipeline, so this step comes after the
        // pipeline is created and before rendering.
        filterChooser.replaceShapeMaskFilter(pipeline.momoProcessingPipeline)
        fragment!!.mBitmaps = pipeline.renderBitmapWithFilters(bitmap, info, filterChooser.getPhotoProcessFilter() as a_2, filterChooser.getCropFilter() as a_2, filterChooser)
        // Capture is paused and data initialised only once mBitmaps holds the rendered result.
        fragment.mListener?.pauseCapture()
        fragment.initData()
    }
}
