package com.seltezo.hdcamera.config

import android.app.IntentService
import android.content.Intent
import com.seltezo.hdcamera.BuildConfig
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.api.request2.ResourceTypeRequest
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.resource.AssetOrRemoteLoader
import com.seltezo.hdcamera.foundation.resource.FilterBatchLoader
import com.seltezo.hdcamera.foundation.resource.VersionCheckerTask
import com.seltezo.hdcamera.foundation.state.Task
import com.seltezo.hdcamera.foundation.state.TaskFactory
import com.seltezo.hdcamera.foundation.state.TaskQueue
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.media.MediaConstants

/**
 * Puts the resources the app ships in assets (and the newer ones the server lists) into the app's
 * files. Each kind runs on a pool thread as a TaskQueue: a task lists the zips, its callback hands
 * them to a FilterBatchLoader, and the batch's callback posts the CodeEvent the screens wait for.
 */
class CopyAssetsToApp : IntentService("CopyAssetsToApp") {

    override fun onHandleIntent(intent: Intent?) {
        listOf(RunCopyConfigs(this), RunCopyFilters(this), RunCopyModels(this), RunCopyMakeup(this),
            RunCopyStyles(this), RunCopyScenes(this), RunCopyTextures(this), RunCopyStickers(this),
            RunCopyFonts(this), RunCopyScripts(this)).forEach { ThreadPools.rightNowExecutor.execute(it) }
    }

    /** Keeps the effect list the server sent, where the effect panel reads it. */
    fun copyAssets(data: ResourceGetBean.DataBean) {
        val bean = ResourceGetBean()
        bean.data = data
        AppPreferences.putString(AppPreferences.BEAUTY_EFFECT_KEY, ExtParser.toJson(bean))
    }

    companion object {
        /** Queues the task; onSuccess runs when it succeeds. The tasks of one queue run one after another. */
        private fun TaskQueue.then(task: Task, onSuccess: Runnable): TaskQueue {
            enqueue(task).setOnSuccess(onSuccess)
            return this
        }

        private fun queue() = TaskFactory.createTask()

        private fun assets(dir: String) = AssetOrRemoteLoader<ResourceGetBean>(dir)

        private fun remote(type: String) = AssetOrRemoteLoader(ResourceTypeRequest(type))

        @JvmStatic
        fun copyConfigs(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.FACE_FINDER_NAME)
            val batch = FilterBatchLoader()
            queue()
                .then(list, AssetsZipListLoader(list, batch))
                .then(batch, AssetsFinishedNotifier)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyFilters(app: CopyAssetsToApp) {
            val checker = VersionCheckerTask(1, MediaConstants.FILTER_NAME, BuildConfig.VERSION_CODE)
            val list = assets(MediaConstants.FILTER_NAME)
            val batch = FilterBatchLoader()
            val netList = remote(MediaConstants.RESOURCE_TYPE_FILTER)
            val netBatch = FilterBatchLoader()
            queue()
                .then(checker, BeautyFilterFlagSaver(checker))
                .then(list, FilterAssetsLoader(list, batch))
                .then(batch, BeautyFilterLoader)
                .then(netList, NetworkFilterCacheSaver(netList, netBatch))
                .then(netBatch, NetLoadFilterFinisher(netBatch))
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyModels(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.MODEL_NAME)
            val batch = FilterBatchLoader()
            val netList = remote(MediaConstants.RESOURCE_TYPE_MODAL)
            val netBatch = FilterBatchLoader()
            queue()
                .then(list, MmcvModelListLoader(list, batch))
                .then(batch, MmcvModelsFinishedTask)
                .then(netList, NetworkResourceLoader(netList, netBatch))
                .then(netBatch, PostMessage6)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyMakeup(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.MAKEUP_NAME)
            val batch = FilterBatchLoader()
            val netList = remote(MediaConstants.RESOURCE_TYPE_MAKEUP)
            val netBatch = FilterBatchLoader()
            queue()
                .then(list, MakeupAssetsLoader(list, batch))
                .then(batch, ConfigEventPoster2)
                .then(netList, MakeupResourceLoader(netList, netBatch))
                .then(netBatch, NoOpTask)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyStyles(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.STYLE_NAME)
            val batch = FilterBatchLoader()
            val netList = remote(MediaConstants.RESOURCE_TYPE_STYLE)
            val netBatch = FilterBatchLoader()
            queue()
                .then(list, StyleAssetsLoader(list, batch))
                .then(batch, ConfigEventPoster)
                .then(netList, StyleResourceLoader(netList, netBatch))
                .then(netBatch, NoOpTask2)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyScenes(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.LOCAL_UI_NAME)
            val batch = FilterBatchLoader()
            queue()
                .then(list, ScenesAssetsLoader(list, batch))
                .then(batch, PostMessage16)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyTextures(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.BEAUTIFUL_NAME)
            val batch = FilterBatchLoader()
            queue()
                .then(list, WhiteningAssetsLoader(list, batch))
                .then(batch, WhiteningAssetsFinishedTask)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyStickers(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.EFFECT_NAME)
            val batch = FilterBatchLoader()
            val netList = remote(MediaConstants.RESOURCE_TYPE_EFFECT)
            val netBatch = FilterBatchLoader()
            queue()
                .then(list, AssetsZipListTask(list, batch))
                .then(batch, PostMessage8)
                .then(netList, ResourceListLoadTask(netList, netBatch))
                .then(netBatch, EmptyTask)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyFonts(app: CopyAssetsToApp) {
            val list = assets(MediaConstants.EFFECT_NAME)
            val batch = FilterBatchLoader()
            queue()
                .then(list, ExtraAssetsLoader(list, batch))
                .then(batch, PostMessage10)
                .scheduleDispatch()
        }

        @JvmStatic
        fun copyScripts(app: CopyAssetsToApp) {
            ThreadPools.singleExecutor.execute(LoadTriangulationScript)
        }
    }
}
