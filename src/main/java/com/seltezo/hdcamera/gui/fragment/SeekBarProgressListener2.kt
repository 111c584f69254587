/*
 * Links the edit fragment's intensity seek bar to the current lookup filter: each progress change
 * is stored under that filter index and sent to the listener, and releasing the bar reports a
 * stats event.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.stats.StatsTracker
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar
import com.seltezo.hdcamera.media.filter.preview.FilterManager

internal class SeekBarProgressListener2(private val fragment: PhotoEditFragment?) : DokiSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(seekBar: DokiSeekBar?, progress: Int, progressFloat: Float) {
        // Progress in hundredths becomes a fraction, so 75 gives 0.75, the inverse of the click
        // listener's multiply by 100.
        val value = progress / 100.0f
        fragment!!.mLookupFilterMap[fragment.mCurrentLookupFilterIndex] = value
        fragment.mListener?.changeFilterValue(value)
    }

    override fun getProgressOnActionUp(seekBar: DokiSeekBar?, progress: Int, progressFloat: Float) {
        val filterIndex = FilterManager.instance.getFilterIndexByName(fragment!!.context!!, AppConfig.ConfigHolder.getConfig().defaultFilterName)
        val currStyle = AppConfig.AppConfigHolder.getAppConfig().currentStyleId
        val currFilter = fragment.mCurrentLookupFilterIndex
        // Reports the default filter's index and the current filter index, with zeros for both
        // float arguments.
        StatsTracker.trackPreviewShot(filterIndex.toString(), 0f, 0f, currStyle, currFilter.toString())
    }

    override fun getProgressOnFinally(seekBar: DokiSeekBar?, progress: Int, progressFloat: Float) {}
}
