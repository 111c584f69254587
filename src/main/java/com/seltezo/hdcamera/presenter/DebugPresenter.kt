/*
 * Listens for debug events while a view is attached and, when an event carries the delete-cache
 * key, deletes the app's files directory and ends the process. attachView registers the subscriber
 * and detachView unregisters it, so events are handled only between those two calls.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.event.DebugEvent
import com.seltezo.hdcamera.foundation.dispatch.event.DebugSubscriber
import com.seltezo.hdcamera.foundation.frame.mvp.BasePresenter
import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils

class DebugPresenter : BasePresenter<IMvpView>() {

    var debugSubscriber: DebugSubscriber = object : DebugSubscriber() {
        override fun onEventMainThread(event: DebugEvent?) {
            super.onEventMainThread(event)
            // Events with any other key are ignored.
            if (event!!.key == DebugEventConstants.KEY_DELETE_CACHE_FILE) {
                deleteCacheFile()
            }

        }
    }

    private fun deleteCacheFile() {

        FileUtils.deleteRecursively(FileUtils.getFilesDirectory(SystemUtils.getAppContext()))
        // Ends the process right after the deletion, so nothing after this line runs.
        System.exit(0)

    }

    override fun attachView(view: IMvpView) {
        super.attachView(view)
        debugSubscriber.register()
    }

    override fun detachView() {
        super.detachView()
        debugSubscriber.unregister()

    }

}
