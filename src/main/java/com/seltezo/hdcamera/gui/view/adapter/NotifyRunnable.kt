/*
 * When run, redraws every row of the adapter held by the given ResourceLoadTask.
 */
package com.seltezo.hdcamera.gui.view.adapter

class NotifyRunnable(val adapter: ResourceLoadTask): Runnable {
    override fun run() {
        adapter.adapter.notifyDataSetChanged()
    }

}
