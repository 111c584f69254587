/*
 * Treats each main-thread event message as a face-detect event and makes the fragment show its
 * not-recognized view.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent

class FaceDetectSubscriber2(private val fragment: BeautyFragment) : MainEventSubscriber<EventMessage>() {

    override fun onEventMainThread(event: EventMessage?) {
        // The cast is unchecked, so a non-null message that is not a FaceDetectEvent throws here.
        handleFaceDetect(event as FaceDetectEvent?)
    }

    fun handleFaceDetect(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        fragment.showNotRecognizeView()
    }
}
