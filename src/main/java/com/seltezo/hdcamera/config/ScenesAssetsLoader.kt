/*
 * Converts file names from the loader's result into scene TaskInfo entries under the local UI
 * path, with type 11, then passes them to a FilterBatchLoader; without a result or file list
 * setFilters is never called.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

/**
 * 场景资源加载器
 */
class ScenesAssetsLoader(
    private val loader: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader
) : Runnable {

    override fun run() {
        // 注意：Getter在Kotlin中通过属性访问实现
        val result = loader.result
        val files = result?.files
        if (files != null) {
            val filters = ArrayList<TaskInfo>()
            for (file in files) {
                val url = "${MediaConstants.LOCAL_UI_NAME}/$file"
                // For example "x.zip" yields id "x"; every ".zip" occurrence is stripped.
                val filterId = file.replace(".zip", "")
                filters.add(TaskInfo(url, filterId, 0, false, 11))
            }
            callback.setFilters(filters)
        }
    }
}
