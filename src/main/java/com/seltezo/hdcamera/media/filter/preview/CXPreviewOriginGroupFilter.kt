/*
 * Builds a preview filter group that runs frames through three stages in a fixed line: a crop
 * filter picked by the configured crop scale type, a face finder filter loaded with the recorder's
 * finder image paths, and a shape mask filter picked by the configured shape scale type. Face
 * detection results passed in through setMMCVInfo go only to the face finder stage.
 */
package com.seltezo.hdcamera.media.filter.preview

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.media.RecordManager
import com.seltezo.hdcamera.media.filter.FilterUtil
import com.seltezo.hdcamera.media.filter.finder.CXFaceFinderFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.filter.processing.CropFilter

class CXPreviewOriginGroupFilter : GroupFilter(),FaceDetectInterface{
    /**
     * The init block dereferences both shape filters with !!, so a null from FilterUtil makes
     * construction throw.
     */
    private var mCropFilter: BasicFilter? = FilterUtil.getShapeFilterByScaleType(AppConfig.ConfigHolder.getInstance().getCropScaleType())
    private var mShapeMaskFilter: BasicFilter? = FilterUtil.getShapeFilterByScaleType(AppConfig.ConfigHolder.getInstance().getShapeScaleType())
    private var mCXFaceFinderFilter: CXFaceFinderFilter? = CXFaceFinderFilter()
    init {
        // The finder gets its image paths here, once, when the group is built.
        mCXFaceFinderFilter!!.setImagePath(RecordManager.instance.finderImgPaths);
//        add fb finder filter and shape mask finder filter to group filter

        mCropFilter!!.addTarget(mCXFaceFinderFilter)
        mCXFaceFinderFilter!!.addTarget(mShapeMaskFilter)
        // The mask output targets the group itself, so finished frames leave through the group's
        // own targets.
        mShapeMaskFilter!!.addTarget(this)
        // The crop filter is registered as the entry point and the mask filter as the exit, so
        // frames fed to the group pass through all three stages in order.
        registerInitialFilter(mCropFilter)
        registerFilter(mCXFaceFinderFilter)
        registerTerminalFilter(mShapeMaskFilter)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        mCXFaceFinderFilter?.setMMCVInfo(info)
    }
}
