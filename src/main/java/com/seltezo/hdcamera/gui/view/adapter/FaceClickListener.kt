package com.seltezo.hdcamera.gui.view.adapter

import android.view.View

// A tap on a face moves the focus to it
internal class FaceClickListener(private val adapter: FaceAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.updateFocus(position)
    }
}
