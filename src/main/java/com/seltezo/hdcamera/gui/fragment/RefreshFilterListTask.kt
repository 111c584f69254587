package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.media.filter.preview.FilterManager

internal class RefreshFilterListTask(private val fragment: PhotoEditFragment?) : Runnable {

    override fun run() {
        fragment?.mBitmaps?.let {
            // A null or empty list leaves the adapter untouched.
            if (it.isNotEmpty()) {
                // An index with no stored intensity is reset to the configured filter index before the
                // adapter is told which filter to select.
                if (!fragment.mLookupFilterMap.containsKey(fragment.mCurrentLookupFilterIndex)) {
                    fragment.mCurrentLookupFilterIndex = AppConfig.ConfigHolder.getConfig().getFilterIndex()
                }

                // The strip names the filter each thumbnail shows, the current one selected
                val manager = FilterManager.instance
                fragment.mAdapter?.setFilters(it.indices.map { i -> manager.getFilterName(fragment.context!!, i) }, manager.getFilterName(fragment.context!!, fragment.mCurrentLookupFilterIndex))
            }
        }
    }
}
