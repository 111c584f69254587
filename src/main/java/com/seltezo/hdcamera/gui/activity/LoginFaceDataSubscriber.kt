/*
 * Receives face-data collection events on the main thread. The first event carrying faceData10K
 * notifies the record fragment and has the login presenter write that data to a file.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDataCollectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDataCollectSubscriber

/**
 * 人脸数据回调
 */
class LoginFaceDataSubscriber(private var activity: LoginActivity) : FaceDataCollectSubscriber() {
    override fun onEventMainThread(event: FaceDataCollectEvent?) {
        handleFaceData(event as FaceDataCollectEvent?)
    }

    fun handleFaceData(event: FaceDataCollectEvent?) {
        super.onEventMainThread(event)
        if (event?.faceData10K != null && !activity.collectFaceData) {
            activity.recordFragment?.onFaceDataCollected()
            // collectFaceData works as a once-only latch, so any later event with face data is
            // ignored.
            activity.collectFaceData = true
            activity.loginPresenter?.write10KToFile(event?.faceData10K!!)
        }
    }
}
