/*
 * Reads a remote ResourceGetBean style listing from the loader, records the first item as the
 * default style and the full response as JSON in AppPreferences, then sends TaskInfo entries with
 * type 5 for every item to a FilterBatchLoader.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.foundation.util.ExtParser

/**
 * 风格资源加载器
 */
class StyleResourceLoader(
    private val loader: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader
) : Runnable {

    override fun run() {
        // No result, or data that isn't a ResourceGetBean, ends run without changes.
        val response = loader.result?.data as? ResourceGetBean ?: return
        val data = response.data

        // A null or empty list leaves preferences untouched and sends no batch.
        if (data != null && data.list.isNotEmpty()) {
            // 设置默认风格
            AppPreferences.putString("STYLE_DEFAULT_ID", data.list[0].id)
            AppPreferences.putInt("STYLE_DEFAULT_VERSION", data.list[0].version)

            // 保存完整的风格数据
            AppPreferences.putString("KEY_BEAUTY_STYLE", ExtParser.toJson(response))

            val filters = ArrayList<TaskInfo>()
            for (item in data.list) {
                filters.add(TaskInfo(item.zipurl, item.id, item.version, true, 5))
            }
            callback.setFilters(filters)
        }
    }
}
