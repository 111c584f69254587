/*
 * Takes a ResourceGetBean from the loader's result and caches it as JSON under the preference key
 * that BeautyFilterLoader reads. It then turns the bean's list into remote TaskInfo entries for
 * the batch loader. Each entry holds the zip URL, id, server version, true and a last argument of
 * 1.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.foundation.util.ExtParser

class NetworkFilterCacheSaver(private val repository: AssetOrRemoteLoader<*>, private val netLoadTask: FilterBatchLoader) : Runnable {
    override fun run() {
        (repository.result?.data as? ResourceGetBean)?.let { filterListBean ->
            AppPreferences.putString("KEY_BEAUTY_FILTER", ExtParser.toJson(filterListBean))
            // The cache is written even when the list is empty. In that case setFilters is
            // skipped, so the batch loader keeps whatever filters it had before. If the result's
            // data is not a ResourceGetBean, nothing is cached or set.
            filterListBean.data?.let { data ->
                if (data.list.size > 0) {
                    val beans = ArrayList<TaskInfo>()
                    for (datum in data.list) {
                        beans.add(TaskInfo(datum.zipurl, datum.id, datum.version, true, 1))
                    }
                    netLoadTask.setFilters(beans)
                }

            }
        }
    }
}
