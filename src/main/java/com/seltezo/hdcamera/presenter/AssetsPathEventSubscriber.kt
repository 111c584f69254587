/*
 * Routes asset-path events to the presenter's recorder, picking the recorder setter from the event
 * type. The presenter comes in through the constructor and is kept in a mutable field. Each branch
 * reads mRecorder again and does nothing when that recorder is null.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.dispatch.event.AssetsPathSubscriber
import com.seltezo.hdcamera.event.AssetsPathEvent
import com.seltezo.hdcamera.media.RecordManager

class AssetsPathEventSubscriber : AssetsPathSubscriber {

    var presenter:RecorderPresenter? = null

    constructor(presenter: RecorderPresenter?) {
        this.presenter = presenter
    }

    /**
     * Event types other than the four handled here are ignored.
     */
    override fun onEventMainThread(event: AssetsPathEvent?) {
        super.onEventMainThread(event)

        if (event == null) return

        val type = event.type

        if (type == AssetsPathEvent.TYPE_SMOOTHING_MASK_PATH) {


            // The presenter must be set by now: the !! throws if it is null whenever a handled
            // type arrives.
            val cameraRecord = presenter!!.mRecorder

            if (cameraRecord != null) {
                cameraRecord.setSmoothingPath(event.smoothingPath)
            }
        } else if (type == AssetsPathEvent.TYPE_FINDER_IMG_PATH) {
            val cameraRecord = presenter!!.mRecorder
            if (cameraRecord != null) {
                cameraRecord.setPaths(event.paths)
            }
            val recorder = presenter!!.mRecorder
            if (recorder != null) {
                recorder.setWaterMark(event.waterMark)
            }

            val faceRecord = presenter!!.mRecorder
            if (faceRecord != null) {
                 faceRecord.setFaceDetectPath(event.faceDetectPath)
            }
            val recorder1 = presenter!!.mRecorder
            if (recorder1 != null) {
                // The rainbow path comes from the RecordManager singleton, not from the event.
                recorder1.setRainbowPath(RecordManager.instance.rainbowPath)
            }
        } else if (type == AssetsPathEvent.TYPE_WHITENING_IMG_PATH) {
            presenter!!.mRecorder?.setWhiteningPath(event.paths)
        } else if (type == AssetsPathEvent.TYPE_NONE) {
            val faceRecord = presenter!!.mRecorder
            if (faceRecord != null) {
                faceRecord.setFaceDetectPaths(event.paths)
            }
        }
    }
}
