/*
 * Builds the beauty filter list, sets up FilterManager and signals completion. It reads the list
 * from the preference cache; on the first run, or after the key is cleared, it reads the bundled
 * assets JSON instead and caches that. It passes the list's ids to the FilterManager singleton,
 * initializes FilterManager with the app context, logs the generated filter count and posts
 * CodeEvent(1).
 */
package com.seltezo.hdcamera.config

import android.text.TextUtils
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.filter.preview.FilterManager
import java.io.InputStreamReader

//读取缓存的滤镜列表(没有则用assets里的默认列表)，并初始化FilterManager
object BeautyFilterLoader : Runnable {

    override fun run() {
        val version = AppPreferences.getString("KEY_BEAUTY_FILTER", "")
        val filterListBean: ResourceGetBean
        // An empty or missing cached string selects the assets path. Writing the parsed bean back
        // means later runs skip the asset read until the key is removed.
        if (TextUtils.isEmpty(version)) {
            val assetManager = SystemUtils.getResources2().assets
            val inputStream = assetManager.open("networkApi/indexFilter.json")
            filterListBean = InputStreamReader(inputStream).use { ExtParser.fromJson(it, ResourceGetBean::class.java) }
            AppPreferences.putString("KEY_BEAUTY_FILTER", ExtParser.toJson(filterListBean))
        } else {
            filterListBean = ExtParser.fromJson(version, ResourceGetBean::class.java)
        }
        // Ids are set only when both data and list are non-null. Initialization and the event
        // still happen when they are null.
        filterListBean.data?.list?.let {
            FilterManager.instance.setIds(it.map { bean -> bean.id })
        }
        FilterManager.instance.initFilterManager(SystemUtils.getAppContext())
        MDLog.i(AppLog.TAG, "assets filter all finished, filter size is ${FilterManager.instance.getGenerateFilters(SystemUtils.getAppContext())?.size}, dispatch event")
        EventPoster.postEvent(CodeEvent(1))
    }

}
