/*
 * Calls the browse activity's exit when a smooth texture view reports its transform finished,
 * whatever the status.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.gui.view.SmoothTextureView

class BrowseSmoothTextureCompletedListener(private val activity: ImageBrowseActivity) : SmoothTextureView.SmoothTextureTransformCallback {

    override fun onTransformCompleted(it: SmoothTextureView.Status?) {
        activity.exitActivity()
    }
}
