/*
 * Sets up app-wide libraries once at startup: it stores the application context, then runs the
 * LeakCanary check, the Crashlytics-related setup and the default EventBus configuration in that
 * order.
 */
package com.seltezo.hdcamera.manager

import android.app.Application
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.seltezo.hdcamera.foundation.util.SystemUtils

class PluginManager private constructor() {

    var context: Context? = null
    companion object {
        val instance: PluginManager by lazy { PluginManager() }
    }

    /**
     * The context must be assigned first, because initLeakCanary dereferences it with !! and
     * initFabric passes it on.
     */
    fun init() {
        context = SystemUtils.getAppContext()
        initLeakCanary()
        initFabric()
        initEventBus()
    }

    fun destory() {

    }

    /**
     * installDefaultEventBus makes this configuration the instance returned by
     * EventBus.getDefault() and throws if a default already exists, so init should run only once.
     */
    private fun initEventBus() {
        org.greenrobot.eventbus.EventBus.builder()
                .logNoSubscriberMessages(false)
                .logSubscriberExceptions(false)
                .installDefaultEventBus()
    }

    private fun initFabric() {
        b.a.a.a.e_2.a(context, Crashlytics())
        b.a.a.a.e_2.a(context, com.crashlytics.android.a.b_2())
    }

    private fun initLeakCanary() {
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(context!!)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }

        // The cast requires SystemUtils.getAppContext() to return the Application object itself.
        com.squareup.leakcanary.LeakCanary.install(context!! as Application)
    }
}
