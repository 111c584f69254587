/*
 * Runs a face detection pass through the owner and reports progress. It compares the owner's
 * stored face count with the size of the completed set to decide whether to signal completion or
 * record the new count.
 */
package com.seltezo.hdcamera.config

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectCompleteEvent

internal class FaceDetectCompleteTask(
    private val owner: OldFaceConfigHelper,
    private val info: MMCVInfo,
) : Runnable {

    override fun run() {
        if (!owner.asyncFaceDetect(info)) {
            return
        }
        // With a stored count of 2 and a set of size 3, the count becomes 3, and a later run that
        // still sees 3 fires completion. onFaceAdd runs in both branches.
        if (owner.getFacesCount() == owner.getCompleteSet().size) {
            owner.getFaceChangeObserver()?.onFaceDetectComplete()
            EventPoster.postEvent(FaceDetectCompleteEvent())
        } else {
            owner.setFacesCount(owner.getCompleteSet().size)
        }
        owner.getFaceChangeObserver()?.onFaceAdd(owner.getCompleteSet())
    }

}
