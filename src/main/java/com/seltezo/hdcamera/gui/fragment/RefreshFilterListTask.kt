package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.config.AppConfig

internal class RefreshFilterListTask(private val fragment: PhotoEditFragment?) : Runnable {

    override fun run() {
        fragment?.mBitmaps?.let {
            // A null or empty list leaves the adapter untouched.
            if (it.isNotEmpty()) {
                // An id with no stored intensity is reset to the default filter name before the
                // adapter is told which filter to select.
                if (!fragment.mLookupFilterMap.containsKey(fragment.mCurrentLookupFilterIndex)) {
                    fragment.mCurrentLookupFilterIndex = AppConfig.ConfigHolder.getConfig().getFilterIndex()
                }

                fragment.mAdapter?.setFilters(it, fragment.mCurrentLookupFilterIndex)
            }
        }
    }
}
