/*
 * Completes a legacy-API still capture. It clears picture state, attaches the bytes to
 * pictureMMCVInfo, detaches that info from the input and passes it to the listener.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.Camera
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.media.filter.finder.CXFaceFinderFilter

internal class PictureTakenCallback(
    private val input: Camera10PreviewInput,
) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        input.clearPictureState()
        input.pictureMMCVInfo!!.frameData = data
        val pMMCVInfo = input.pictureMMCVInfo
        // Detached before delivery, so the input no longer holds this capture's info.
        input.pictureMMCVInfo = null
        input.pictureListener?.onPictureTaken(pMMCVInfo!!)

        MDLog.i(CXFaceFinderFilter.tag, "takePicture jpeg callback")
        input.isPictureCaptureInProgress.set(false)
    }
}
