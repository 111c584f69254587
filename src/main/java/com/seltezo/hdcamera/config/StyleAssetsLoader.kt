/*
 * Converts the file names a loader found among bundled style assets into TaskInfo entries with
 * type 5, and passes them to a FilterBatchLoader; a missing result or file list skips setFilters,
 * while an empty list still sends an empty batch.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

/**
 * 风格资源加载器
 * 从本地assets加载风格资源
 */
class StyleAssetsLoader(
    private val loader: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader
) : Runnable {

    override fun run() {
        // 注意：Getter在Kotlin中通过属性访问实现
        val result = loader.result
        val files = result?.files
        if (files != null) {
            MDLog.i(AppLog.TAG, "assets style list ok, size is ${files.size}")

            val filters = ArrayList<TaskInfo>()

            for (file in files) {
                val url = "${MediaConstants.RESOURCE_TYPE_STYLE}/$file"
                // A file "b.zip" gives id "b"; replace removes every ".zip", not only a suffix.
                val filterId = file.replace(".zip", "")
                filters.add(TaskInfo(url, filterId, 0, false, 5))
            }

            callback.setFilters(filters)
        }
    }
}
