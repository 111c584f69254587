package com.seltezo.hdcamera.media.filter.effect.bokeh

import android.text.TextUtils
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.basic.CapturingFilter
import com.seltezo.hdcamera.media.bokeh.BokehAddBlendModeFilterProvider
import com.seltezo.hdcamera.media.bokeh.BokehFilterProvider
import com.seltezo.hdcamera.media.bokeh.BokehLutFilterProvider
import com.seltezo.hdcamera.media.bokeh.BokehMultiplyFilterProvider
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.basic.FilterProcessLock
import project.android.imageprocessing.filter.GroupFilter
import java.io.File

// The bokeh effect: colour lookup, face makeup multiply, eye shadow add-blend and the animated bokeh light frames, from the saved effect's folder.
class BokehEffectFilter : GroupFilter(), CapturingFilter, FilterProcessLock {
    private val lutFilter = BokehLutFilterProvider()
    private val multiplyFilter = BokehMultiplyFilterProvider()
    private val eyeShadowFilter = BokehAddBlendModeFilterProvider()
    private val bokehFilter = BokehFilterProvider()
    private var loadedPath = ""

    var faceParameters: Collection<FaceParameter>? = null
        set(value) {
            field = value
            multiplyFilter.faceParameters = value
            eyeShadowFilter.faceParameters = value
        }

    var isCapture = false

    override var capturing: Boolean
        get() = isCapture
        set(value) {
            isCapture = value
        }

    // A locked filter keeps showing the bokeh and eye shadow frames it showed last.
    override var lock: Boolean = false
        set(value) {
            field = value
            bokehFilter.lock = value
            eyeShadowFilter.lock = value
        }

    init {
        lutFilter.addTarget(multiplyFilter)
        multiplyFilter.addTarget(eyeShadowFilter)
        eyeShadowFilter.addTarget(bokehFilter)
        bokehFilter.addTarget(this)
        registerInitialFilter(lutFilter)
        registerFilter(multiplyFilter)
        registerFilter(eyeShadowFilter)
        registerTerminalFilter(bokehFilter)
    }

    /** Loads the resources of the effect saved last, again when another effect version was chosen since. */
    fun resume() {
        val effectId = AppPreferences.getString("last_effect_id", "")
        val version = AppPreferences.getInt("last_effect_version", -1)
        if (TextUtils.isEmpty(effectId) || version < 0) return
        val path = FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath + File.separator +
                MediaConstants.EFFECT_NAME + File.separator + effectId + File.separator + version + File.separator
        if (path == loadedPath || !FileUtils.fileExists(path)) return
        lutFilter.setLutPath(path)
        multiplyFilter.setBasePath(path)
        eyeShadowFilter.initSource(path)
        bokehFilter.initSource(path)
        loadedPath = path
    }
}
