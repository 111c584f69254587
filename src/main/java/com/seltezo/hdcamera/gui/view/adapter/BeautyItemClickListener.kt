package com.seltezo.hdcamera.gui.view.adapter

import android.view.View

// A tap on a beauty, makeup or style item
internal class BeautyItemClickListener(private val adapter: BeautyAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick(position, true)
    }
}
