package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.config.AppConfig

internal class RefreshFilterListTask(private val fragment: PhotoEditFragment?) : Runnable {

    override fun run() {
        fragment?.filterList?.let {
            // A null or empty list leaves the adapter untouched.
            if (it.isNotEmpty()) {
                // An id with no stored intensity is reset to the default filter name before the
                // adapter is told which filter to select.
                if (!fragment.filterValues.containsKey(fragment.currentFilterId)) {
                    fragment.currentFilterId = AppConfig.ConfigHolder.getConfig().defaultFilterName
                }

                fragment.photoEditFilterAdapter?.setFilters(it, fragment.currentFilterId)
            }
        }
    }
}
