/*
 * Sets up app-wide services when the process starts and releases them when it terminates. onCreate
 * runs a fixed order: it creates the shared main-thread handler and starts analytics, then sets up
 * the app context and media, logging, CPU block detection, toasts, plugins, the loading dialog
 * style and cached A/B settings. The debug flag decides whether block detection runs and what the
 * default log levels are. The companion mHandler is the state this class shares with the rest of
 * the app.
 */
package com.seltezo.hdcamera

import android.content.Context
import android.os.Handler
import android.support.multidex.MultiDexApplication
import com.core.glcore.util.MDLogSetter
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.talvetra.baseutil.d_2
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.foundation.performance.BlockDetectByChoreographer
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.manager.AbTestManager
import com.seltezo.hdcamera.manager.PluginManager
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.media.MediaManager
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.xiasuhuei321.loadingdialog.manager.StyleManager
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

class AppManager : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        // Created on the main thread, so a Handler with no looper argument posts to the main
        // looper; other code reaches it through the companion.
        mHandler = Handler()

        GrowingIO.startWithConfiguration(this, Configuration().useID()
                .trackAllFragments()
                .setDebugMode(true))

        MDLog.i(AppLog.LogTags.application.getTag(), "application onCreate")
        SystemUtils.setAppContext(applicationContext)
        MediaManager.instance.init()

        initMDLog(applicationContext)
        initCpu()
        initToaster(applicationContext)

        // 初始化插件
        PluginManager.instance.init()
        d_2.a(this)
        initLoadingDialog()
        AbTestManager.instance.updateFromCache()
    }

    private fun initLoadingDialog() {
        // Builds the global loading-dialog style: no animation, repeat time 0, content size -1,
        // touches intercepted.
        StyleManager().apply {
            Anim(false)
                    .repeatTime(0)
                    .contentSize(-1)
                    .intercept(true)
        }.let { LoadingDialog.initStyle(it) }
    }

    override fun onTerminate() {
        super.onTerminate()

        // Teardown order is plugins, the filter map, MMCV and then media.
        PluginManager.instance.destory()
        // clear FilterInfo
        FilterConfigHelper.getInstance().clearFilterMap()

        MMCVHelper.instance.release()

        MediaManager.instance.release()
        MDLog.i(AppLog.LogTags.application.getTag(), "application onTerminate")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        MDLog.i(AppLog.LogTags.application.getTag(), "application onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        MDLog.i(AppLog.LogTags.application.getTag(), "application onTrimMemory")
    }

    fun isDebug(): Boolean {
        return AppConfig.DEBUG
    }

    private fun initCpu() {
        // Block detection runs only in debug builds.
        if (!isDebug()) return
        BlockDetectByChoreographer.start()
    }

    private fun initMDLog(context: Context) {

        MDLogSetter.init(context)
        val debug = isDebug()
        // 日志级别，返回 -1 时按是否 debug 决定
        val groupState = MDLogSetter.getLogLevel(-1)

        if (groupState != -1) {
            MDLog.setLevel(groupState)
        } else if (debug) {
            MDLog.setLevel(0)
        } else {
            MDLog.setLevel(7)
        }

        // logcat日志，返回 -1 时按是否 debug 决定
        // 0 关 1 开
        val logcat_open = MDLogSetter.getLogcatState(-1)
        // Any stored value other than -1 decides: 1 opens console output, and any other value,
        // such as 0, closes it.
        if (logcat_open != -1) {
            MDLog.setConsoleLogOpen(logcat_open == 1)
        } else if (debug) {
            MDLog.setConsoleLogOpen(true)
        } else {
            MDLog.setConsoleLogOpen(false)
        }

        // 日志中输出堆栈信息
        MDLog.setOpenStackInfo(debug)

        // 设置白名单 可不用
        val list = ArrayList<String>()
        if (list.size > 0) {
            MDLog.registerWhiteList(list)
        }
    }

    private fun initToaster(context: Context) {
        Toaster.initialize(context)
    }

    companion object {
        var mHandler: Handler? = null
    }

}
