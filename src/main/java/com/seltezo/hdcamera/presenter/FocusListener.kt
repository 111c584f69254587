/*
 * Forwards a sensor focus callback to the presenter's recorder. A null recorder is skipped, but a
 * null presenter throws at the !!.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.manager.SensorController
import com.seltezo.hdcamera.media.CamRecorder2

class FocusListener : SensorController.CameraFocusListener {
    private var presenter:RecorderPresenter? = null
    constructor(presenter:RecorderPresenter?){
        this.presenter = presenter
    }
    override fun onFocus() {
        val recorder:CamRecorder2? = presenter!!.mRecorder
        recorder?.focus()

    }

}
