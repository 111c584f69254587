package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.AppManager

// Loads an adapter's data off the main thread, then refreshes the adapter on the main thread
class ResourceLoadTask(val adapter: RecyclerView.Adapter<*>, private val load: () -> Unit) : Runnable {
    override fun run() {
        load()
        AppManager.mHandler?.post(NotifyRunnable(this))
    }
}
