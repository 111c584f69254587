/*
 * Works like the face finder list loader, except that paths go under the effect folder and each
 * TaskInfo gets 8 as its last argument. One setFilters call receives the full list.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

internal class AssetsZipListTask(
    private val repository: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader,
) : Runnable {

    override fun run() {
        val zipfiles = repository.result?.files
        // Nothing is passed on when the result or its file list is null. For example, "b.zip"
        // becomes path EFFECT_NAME/b.zip with the name "b".
        if (zipfiles != null) {
            MDLog.i(AppLog.TAG, "assets finder list ok, size is ${zipfiles.size}")
            val filterInfos = mutableListOf<TaskInfo>()
            zipfiles.forEach {
                filterInfos.add(TaskInfo(MediaConstants.EFFECT_NAME + "/" + it, it.replace(".zip", ""), 0, false, 8))
            }
            callback.setFilters(filterInfos)
        }
    }
}
