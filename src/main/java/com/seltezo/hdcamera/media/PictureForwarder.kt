/*
 * Hands each captured picture straight to the recorder controller's pictureListener, which is
 * looked up at call time.
 */
package com.seltezo.hdcamera.media

import com.core.glcore.config.MRConfig
import com.core.glcore.cv.MMCVInfo
import com.momo.pipline.c.a_2
import com.seltezo.hdcamera.media.capture.PictureListener

class PictureForwarder(
    private val camRecorder: CameraRecordController,
    private val pipeline: a_2,
    private val config: MRConfig
) : PictureListener {

    override fun onPictureTaken(picture: MMCVInfo) {
        // Safe call: nothing happens while no listener is set.
        camRecorder.pictureListener?.onPictureTaken(picture)
    }

    override fun onPictureFail() {

    }
}
