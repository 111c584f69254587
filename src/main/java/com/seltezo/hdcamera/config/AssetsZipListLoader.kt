/*
 * Turns the file names in a loader's result into TaskInfo entries under the face finder folder. It
 * then hands the whole list to a FilterBatchLoader in a single setFilters call.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.media.MediaConstants

internal class AssetsZipListLoader(
    private val repository: AssetOrRemoteLoader<*>,
    private val callback: FilterBatchLoader,
) : Runnable {

    override fun run() {
        val zipfiles = repository.result?.files
        // If the result or its file list is null, everything is skipped and setFilters is not
        // called. An empty list still reaches setFilters, as an empty list.
        if (zipfiles != null) {
            MDLog.i(AppLog.TAG, "assets finder list ok, size is ${zipfiles.size}")
            val filterInfos = mutableListOf<TaskInfo>()
            zipfiles.forEach {
                filterInfos.add(
                    TaskInfo(
                        MediaConstants.FACE_FINDER_NAME + "/" + it,
                        it.replace(".zip", ""),
                        0,
                        false,
                        4
                    )
                )
            }
            callback.setFilters(filterInfos)
        }
    }
}
