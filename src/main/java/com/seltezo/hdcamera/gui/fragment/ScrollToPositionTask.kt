/*
 * Runnable that smoothly scrolls the preview fragment's multi-image list to its second item,
 * position 1, when run.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.R

internal class ScrollToPositionTask(private val owner: PreviewMessageHandler) : Runnable {

    override fun run() {
        owner.photoPreviewFragment!!.mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).smoothScrollToPosition(1)
    }
}
