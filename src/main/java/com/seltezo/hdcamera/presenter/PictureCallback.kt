/*
 * Bridges capture results to the presenter: a failed shot resumes the preview and a taken frame
 * goes to saveImage. The presenter must be non-null by then.
 */
package com.seltezo.hdcamera.presenter

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.capture.PictureListener

class PictureCallback : PictureListener {
    var presenter: RecorderPresenter? = null

    constructor(presenter: RecorderPresenter?) {
        this.presenter = presenter
    }

    override fun onPictureFail() {
        presenter!!.resumePreview()
    }

    override fun onPictureTaken(frame: MMCVInfo) {
        presenter!!.saveImage(frame)
    }
}
