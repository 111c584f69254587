/*
 * Converts a ResourceGetBean from the loader's result into remote TaskInfo entries and passes them
 * to the batch loader. Each entry holds the zip URL, id, version, true and a last argument of 12.
 * Unlike NetworkFilterCacheSaver, it stores nothing in preferences.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo

//网络获取的资源列表
class NetworkResourceLoader(private val repository: AssetOrRemoteLoader<*>, private val netLoadTask: FilterBatchLoader) : Runnable {

    override fun run() {
        // Returns early when the result is null or its data is not a ResourceGetBean.
        val bean = repository.result?.data as? ResourceGetBean ?: return
        bean.data?.let { data ->
            if (data.list.size > 0) {
                val beans = ArrayList<TaskInfo>()
                for (datum in data.list) {
                    beans.add(TaskInfo(datum.zipurl, datum.id, datum.version, true, 12))
                }
                netLoadTask.setFilters(beans)
            }
        }
    }

}
