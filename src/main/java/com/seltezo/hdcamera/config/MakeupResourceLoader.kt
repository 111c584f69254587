/*
 * Converts a remote ResourceGetBean makeup listing from the loader into TaskInfo entries with type
 * 3 for a FilterBatchLoader, keeping each item's zip URL, id and version.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo

/**
 * 美妆资源加载器
 */
class MakeupResourceLoader(
    private val loader: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader
) : Runnable {

    override fun run() {
        // Returns early when there is no result or its data is not a ResourceGetBean.
        val response = loader.result?.data as? ResourceGetBean ?: return
        val data = response.data
        if (data != null && data.list.isNotEmpty()) {
            val filters = ArrayList<TaskInfo>()
            for (item in data.list) {
                filters.add(TaskInfo(item.zipurl, item.id, item.version, true, 3))
            }
            callback.setFilters(filters)
        }
    }
}
