/*
 * Maps the asset file names in the loader's result to TaskInfo entries under the filter folder and
 * passes them to the FilterBatchLoader. Each entry uses version 0, false and a last argument of 1.
 * A null result or file list leaves the batch loader untouched.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

//滤镜列表 (assets)
class FilterAssetsLoader(private val repository: AssetOrRemoteLoader<*>, private val netLoadTask: FilterBatchLoader) : Runnable {

    override fun run() {
        repository.result?.apply {
            files?.let {
                MDLog.i(AppLog.TAG, "assets filter list ok, size is ${it.size}")
                val result = ArrayList<TaskInfo>()
                it.forEach { file ->
                    val path = "${MediaConstants.FILTER_NAME}/$file"
                    // Strips every ".zip" from the name to form the id, so "soft.zip" becomes
                    // "soft".
                    val id = file.replace(".zip", "")
                    // Version 0 and false stand where NetworkFilterCacheSaver passes the server
                    // version and true.
                    result.add(TaskInfo(path, id, 0, false, 1))
                }
                netLoadTask.setFilters(result)
            }
        }
    }

}
