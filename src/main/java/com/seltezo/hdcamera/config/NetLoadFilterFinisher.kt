/*
 * Replaces FilterManager's ids with the ids of the batch loader's current filters, then
 * re-initializes FilterManager with the app context. It then logs the generated filter count and
 * posts CodeEvent(9). It uses whatever list the batch loader holds when it runs, so it belongs
 * after that loader's filters are set.
 */
package com.seltezo.hdcamera.config

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.filter.preview.FilterManager

//将从网络获取的滤镜资源 更新到FilterManager中
class NetLoadFilterFinisher(private val netLoadTask: FilterBatchLoader) : Runnable {

    override fun run() {
        FilterManager.instance.setIds(netLoadTask.getFilters().map { it.id })
        FilterManager.instance.initFilterManager(SystemUtils.getAppContext())
        MDLog.i(AppLog.TAG, "netLoad filter all finished, filter size is ${FilterManager.instance.getGenerateFilters(SystemUtils.getAppContext())?.size}, dispatch event")
        EventPoster.postEvent(CodeEvent(9))
    }

}
