/*
 * Reads a ResourceGetBean from the loader result and builds one TaskInfo per listed resource from
 * its zip URL, id and version, with 8 as the last argument. It hands the resulting list to the
 * callback.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo

internal class ResourceListLoadTask(
    private val repository: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader,
) : Runnable {

    override fun run() {
        val result = repository.result
        val resourceGetBean = result?.data as? ResourceGetBean ?: return
        val resourceData = resourceGetBean.data
        // Null data or an empty list means setFilters is not called at all.
        if (resourceData != null && resourceData.list.size > 0) {
            val filterInfos = mutableListOf<TaskInfo>()
            resourceData.list.forEach {
                filterInfos.add(TaskInfo(it.zipurl, it.id, it.version, true, 8))
            }
            callback.setFilters(filterInfos)
        }
    }

}
