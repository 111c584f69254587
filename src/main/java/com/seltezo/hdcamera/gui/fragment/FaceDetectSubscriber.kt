/*
 * Receives event messages on the main thread, treats each one as a face-detect event and, after
 * the base handling, makes the fragment reinitialise its faces.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent

class FaceDetectSubscriber internal constructor(private val fragment: BeautyFragment) : MainEventSubscriber<EventMessage>() {

    override fun onEventMainThread(eventMessage: EventMessage?) {
        // A message that is neither null nor a FaceDetectEvent makes this cast throw.
        handleFaceDetect(eventMessage as FaceDetectEvent?)
    }

    fun handleFaceDetect(faceDetectEvent: FaceDetectEvent?) {
        super.onEventMainThread(faceDetectEvent)
        fragment.initFaces()
    }
}
