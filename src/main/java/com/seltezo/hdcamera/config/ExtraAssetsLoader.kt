/*
 * Turns the asset file names in the loader's result into TaskInfo entries and hands them to the
 * FilterBatchLoader. Each entry gets a path under the effect folder, version 0, false and a last
 * argument of 10. Nothing is set when the result or its file list is null.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

//特效素材列表加载 (assets)
class ExtraAssetsLoader(private val repository: AssetOrRemoteLoader<*>, private val netLoadTask: FilterBatchLoader) : Runnable {

    override fun run() {
        repository.result?.apply {
            files?.let {
                MDLog.i(AppLog.TAG, "assets whitening list ok, size is ${it.size}")
                val result = ArrayList<TaskInfo>()
                it.forEach { file ->
                    val path = "${MediaConstants.EFFECT_NAME}/$file"
                    // Id is the file name with ".zip" removed, so "a.zip" gives "a". Note that
                    // replace removes every occurrence, not only a trailing suffix.
                    val id = file.replace(".zip", "")
                    result.add(TaskInfo(path, id, 0, false, 10))
                }
                netLoadTask.setFilters(result)
            }
        }
    }

}
