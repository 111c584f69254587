/*
 * Passes face-detection events to RecordFragment on the main thread. After the base subscriber
 * handles an event, unless the fragment has detection blocked, it refreshes isFaceDetected and
 * calls handleFaceAdd or handleFaceRemove according to the event type.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectSubscrFacediber
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent.FaceDetectType
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class FaceDetectEventSubscriber internal constructor(private val recordFragment: RecordFragment) : FaceDetectSubscrFacediber() {

    override fun onEventMainThread(eventMessage: FaceDetectEvent?) {
        handleFaceDetect(eventMessage as FaceDetectEvent?)
    }

    fun handleFaceDetect(faceDetectEvent: FaceDetectEvent?) {
        // Base handling runs first, even when detection turns out to be blocked.
        super.onEventMainThread(faceDetectEvent)

        if (recordFragment.isDetectBlocked) {
            return
        }


        // isFaceDetected comes from the helper's list of completed parameters, not from the event,
        // so it stays true while any entry remains.
        recordFragment.isFaceDetected = !FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().isEmpty()
        // faceDetectEvent!! throws on a null event; any other type changes only isFaceDetected.
        if (faceDetectEvent!!.type == FaceDetectType.FACE_ADD) {
            recordFragment.handleFaceAdd()
        } else if (faceDetectEvent.type == FaceDetectType.FACE_REMOVE) {
            recordFragment.handleFaceRemove()
        }


    }
}
