/*
 * Cycles the adjust dialog's countdown setting on each click, updating its icon, telling the
 * fragment's listener and saving the new type under SETTING_TIME_SHOOTING.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.preference.AppPreferences

/**
 * 倒计时设置监听事件
 */
internal class TimeShootingClickListener(private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The order is OFF, 3S, 5S and back to OFF; a value outside these three is left unchanged,
        // yet still reported and saved below.
        if (fragment.mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_OFF) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_3S
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_3s)
        } else if (fragment.mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_3S) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_5S
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_5s)
        } else if (fragment.mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_5S) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_OFF
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_off)
        }
        // The listener hears the new type before it is persisted and is skipped when null;
        // mRootView above must be non-null or the assertion throws.
        fragment.mListener?.onWaitTimeChanged(fragment.mWaitTimeType)
        AppPreferences.putInt("SETTING_TIME_SHOOTING", fragment.mWaitTimeType)
    }
}
