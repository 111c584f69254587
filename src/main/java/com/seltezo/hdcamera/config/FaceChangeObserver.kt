/*
 * Tracks which faces, by userId, are in view and posts FaceDetectEvent when faces arrive or leave,
 * plus FaceDetectStateEvent for detection timing. Tracking ids from the detector are mapped to
 * FaceParameter userIds through FilterConfigHelper. onFaceAdd and onFaceRemove share
 * currentFaceIds, so a userId is reported as added once and as removed only after it was added.
 * destroy empties all three lists.
 */
package com.seltezo.hdcamera.config

import com.core.glcore.cv.MMCVInfo
import com.talvetra.mdlog.MDLog
import com.welnotec.SingleFaceInfo
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent
import com.seltezo.hdcamera.gui.event.FaceDetectStateEvent
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class FaceChangeObserver() {
    private val removedFaceIds: MutableList<String>
    private val addedFaceIds: MutableList<String>
    private val currentFaceIds: MutableList<String>
    /**
     * Ids with no FaceParameter, or whose userId is already current, are skipped, so a face that
     * stays in view is reported only once. An empty set returns before the list is cleared.
     */
    fun onFaceAdd(detected: MutableSet<Int>) {
        if (detected.isEmpty()) {
            return
        }
        addedFaceIds.clear()
        for (id in detected) {
            val faceParameter: FaceParameter? =
                FilterConfigHelper.Companion.getInstance().findFaceParameter(id)
            if (faceParameter != null && !currentFaceIds.contains(faceParameter.userId)) {
                currentFaceIds.add(faceParameter.userId)
                addedFaceIds.add(faceParameter.userId)
                MDLog.i(
                    AppLog.FACE_TAG,
                    "onFaceAdd userid === " + faceParameter.userId
                )
            }
        }
        // The event receives this same list instance, which is cleared and refilled at the next
        // onFaceAdd.
        if (addedFaceIds.size > 0) {
            EventPoster.postEvent(
                FaceDetectEvent(
                    FaceDetectEvent.FaceDetectType.FACE_ADD,
                    addedFaceIds
                )
            )
        }
    }

    fun onFaceRemove(detected: MutableSet<Int>, mmcvInfo: MMCVInfo?) {
        // An empty set means no faces remain: every current userId is dropped without posting a
        // remove event.
        if (detected.isEmpty()) {
            currentFaceIds.clear()
            return
        }
        removedFaceIds.clear()
        for (id in detected) {
            // 当前帧仍能检测到该人脸时不做移除
            val facesInfo: List<SingleFaceInfo>? = mmcvInfo?.videoInfo?.facesinfo_?.filter {
                if (it.tracking_id_ == id) {
                    return@filter true
                } else {
                    return@filter false
                }
            }
            if (facesInfo != null && facesInfo.size > 0) {
                continue
            }
            val faceParameter: FaceParameter? =
                FilterConfigHelper.Companion.getInstance().findFaceParameter(id)
            if (faceParameter != null && currentFaceIds.remove(faceParameter.userId)) {
                // The userId is reported as removed only if it was in currentFaceIds.
                removedFaceIds.add(faceParameter.userId)
                MDLog.i(
                    AppLog.FACE_TAG,
                    "onFaceRemove userid === " + faceParameter.userId
                )
            }
        }
        if (removedFaceIds.size > 0) {
            EventPoster.postEvent(
                FaceDetectEvent(
                    FaceDetectEvent.FaceDetectType.FACE_REMOVE,
                    removedFaceIds
                )
            )
        }
    }

    /**
     * Posts one FaceDetectStateEvent(true) for each FaceParameter that is not yet complete and
     * whose detectTime is 1000 ms or more ago. Two stale faces therefore give two events, and a
     * face at 999 ms gives none.
     */
    fun onFaceDetectTimeOut() {
        val now: Long = System.currentTimeMillis()
        val parameters: List<FaceParameter> =
            FilterConfigHelper.Companion.getInstance().getFaceParameters()
        for (parameter in parameters) {
            if (!parameter.isFaceDetectComplete) {
                val duration: Long = now - parameter.detectTime
                if (duration >= 1000) {
                    EventPoster.postEvent(FaceDetectStateEvent(true))
                }
            }
        }
    }

    /**
     * Posts the false state that ends the timeout signal.
     */
    fun onFaceDetectComplete() {
        EventPoster.postEvent(FaceDetectStateEvent(false))
    }

    fun destroy() {
        removedFaceIds.clear()
        addedFaceIds.clear()
        currentFaceIds.clear()
    }

    init {
        removedFaceIds = ArrayList()
        addedFaceIds = ArrayList()
        currentFaceIds = ArrayList()
    }
}
