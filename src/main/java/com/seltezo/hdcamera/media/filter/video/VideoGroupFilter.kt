/*
 * Wraps one filter as both the initial and terminal stage of a group, with its output targeted at
 * the group itself. The filter is a shape mask in beauty mode and a plain one otherwise, chosen
 * once at construction.
 */
package com.seltezo.hdcamera.media.filter.video

import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.CaptureMode
import com.seltezo.hdcamera.media.filter.finder.CXShapeMaskFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter

class VideoGroupFilter: GroupFilter() {
   private var shapeMaskFilter: BasicFilter = if (AppConfig.Holder.instance.captureMode == CaptureMode.beautyMode) {
        CXShapeMaskFilter()
    } else {
        NormalFilter()
    }

    init {
        shapeMaskFilter.addTarget(this)
        registerInitialFilter(shapeMaskFilter)
        registerTerminalFilter(shapeMaskFilter)
    }
}
