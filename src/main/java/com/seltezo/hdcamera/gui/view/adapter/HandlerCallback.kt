/*
 * Rebuilds the adapter's item list only when a message's what equals the adapter's current focus
 * index.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.os.Handler
import android.os.Message

class HandlerCallback(private val adapter: BeautyDetailAdapter) :
    Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        if (msg?.what == adapter.getFocusIndex()) {
            adapter.buildItemList()
        }
        // Returns true for every message, matching or not.
        return true
    }

}
