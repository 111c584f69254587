/*
 * Watches autofocus state in preview capture results and, once focus locks, cancels the AF trigger
 * on the shared preview request builder, restarts the repeating preview through
 * Camera2PreviewInput and notifies its focus callback. Partial and complete results both go
 * through the same handler.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

internal class AfCaptureCallback(private val mCameraInput: Camera2PreviewInput) : CameraCaptureSession.CaptureCallback() {

    private fun handleAfState(result: CaptureResult) {
        // Results that carry no AF state are ignored; partial results may leave this key out.
        val mAFstate = result.get(CaptureResult.CONTROL_AF_STATE) ?: return
        if (CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED == mAFstate
                || CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == mAFstate) {
            // Either locked state, focused or not, ends the scan here. The preview request builder
            // must already exist, or the !! throws.
            mCameraInput.mPreviewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
            Camera2PreviewInput.startRepeatingPreviewOf(mCameraInput)

            if (Camera2PreviewInput.getFocusCallback(mCameraInput) != null) {
                Camera2PreviewInput.getFocusCallback(mCameraInput)!!.onAutoFocus(true, null)
            }
        }
    }

    override fun onCaptureProgressed(session: CameraCaptureSession,
                                     request: CaptureRequest,
                                     partialResult: CaptureResult) {
        handleAfState(partialResult)
    }

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest,
                                    result: TotalCaptureResult) {
        handleAfState(result)
    }
}
