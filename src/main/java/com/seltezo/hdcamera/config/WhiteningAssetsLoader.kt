/*
 * Maps the asset file names in the loader's result to TaskInfo entries under the beautiful folder
 * and passes them to the FilterBatchLoader. Each entry uses version 0, false and a last argument
 * of 6. A null result or file list leaves the batch loader untouched.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

//美白资源列表加载 (assets)
class WhiteningAssetsLoader(private val repository: AssetOrRemoteLoader<*>, private val netLoadTask: FilterBatchLoader) : Runnable {

    override fun run() {
        repository.result?.apply {
            files?.let {
                MDLog.i(AppLog.TAG, "assets whitening list ok, size is ${it.size}")
                val result = ArrayList<TaskInfo>()
                it.forEach { file ->
                    val path = "${MediaConstants.BEAUTIFUL_NAME}/$file"
                    // Forms the id by stripping every ".zip" from the name, so "w.zip" becomes
                    // "w".
                    val id = file.replace(".zip", "")
                    result.add(TaskInfo(path, id, 0, false, 6))
                }
                netLoadTask.setFilters(result)
            }
        }
    }

}
