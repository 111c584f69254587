/*
 * Passes orientation changes to the presenter's attached view only while no recording has started,
 * and skips the call when no view is attached.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.media.OnOrientationChangedListener

class OrientationListener: OnOrientationChangedListener {

    private var presenter:RecorderPresenter? = null

    constructor(presenter: RecorderPresenter?) {
        this.presenter = presenter
    }

    override fun onOrientationChanged(newOrientation: OnOrientationChangedListener.CameraOrientation) {
        // 录制按下或者开始后不让切屏了
        if (presenter!!.isRecordStarted()) {
            return
        }

        // The view is looked up on every change, so after it detaches the event is simply dropped.
        val view = presenter!!.getAttachedView()
        if (null != view) {
            view!!.onOrientationChanged(newOrientation)
        }
    }
}
