/*
 * Maps the asset file names in the loader's result to TaskInfo entries under the model folder and
 * passes them to the FilterBatchLoader. Each entry uses version 0, false and a last argument of 2.
 * A null result or file list means setFilters is never called.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

//模型列表加载
class MmcvModelListLoader(private val repository: AssetOrRemoteLoader<*>, private val netLoadTask: FilterBatchLoader) : Runnable {

    override fun run() {
        repository.result?.apply {
            files?.let {
                MDLog.i(AppLog.TAG, "assets mmcvModel list ok, size is ${it.size}")
                val result = ArrayList<TaskInfo>()
                it.forEach { file ->
                    val path = "${MediaConstants.MODEL_NAME}/$file"
                    // Id is the file name without ".zip", so "m.zip" becomes "m". Every occurrence
                    // is removed, not just the ending.
                    val id = file.replace(".zip", "")
                    result.add(TaskInfo(path, id, 0, false, 2))
                }
                netLoadTask.setFilters(result)
            }
        }
    }

}
