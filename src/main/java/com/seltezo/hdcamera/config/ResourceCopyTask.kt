/*
 * Reads a ResourceGetBean from a loader result and turns each listed resource into a remote
 * TaskInfo with its zip URL, id and version. It passes that list to the callback, then asks the
 * app to copy the assets.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo

internal class ResourceCopyTask(
    private val app: CopyAssetsToApp,
    private val repository: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader,
) : Runnable {

    override fun run() {
        val result = repository.result
        // Any other data type, or null, ends the run without doing anything.
        val resourceGetBean = result?.data as? ResourceGetBean ?: return
        val resourceData = resourceGetBean.data
        if (resourceData != null && resourceData.list.size > 0) {
            val filterInfos = mutableListOf<TaskInfo>()
            resourceData.list.forEach {
                filterInfos.add(TaskInfo(it.zipurl, it.id, it.version, true, 7))
            }
            // Filters are set before copyAssets runs. An empty or missing list triggers neither
            // call.
            callback.setFilters(filterInfos)
            app.copyAssets(resourceData)
        }
    }
}
