/*
 * Feeds each animation frame into RecordStatusView: while video is recording the value becomes the
 * sweep angle, otherwise the radius, and then the view redraws.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.animation.ValueAnimator

class RecordAnimationListener(private val view: RecordStatusView) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (view.mRecordStatus == RecordStatusView.Status.RECORD_VIDEO_RUNNING) {
            view.mCurrentAngle = animation?.animatedValue as Float
            // The total angle is capped at a full circle. For example, 300 recorded plus 80 gives
            // 380, so the angle becomes 60 and completion is reported.
            if (view.mCacheBean!!.recordedAngle + view.mCurrentAngle >= 360f) {
                view.mCurrentAngle = (360f - view.mCacheBean!!.recordedAngle)
                view.mListener?.onRecordComplete()
            }
        } else {
            view.mCurrentRadius = (animation?.animatedValue as Float)
        }
        view.invalidate()
    }

}
