/*
 * Ends the image browse screen by calling the activity's exit once a smooth image view transform
 * finishes.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.gui.view.SmoothImageView

class BrowseSmoothImageCompletedListener(private val activity: ImageBrowseActivity) : SmoothImageView.SmoothImageTransformCallback {

    override fun onTransformCompleted(it: SmoothImageView.Status?) {
        activity.exitActivity()
    }
}
