/*
 * Toggles the adjust dialog's touch-to-shoot setting: each click sets the icon and shows a toast
 * for the new state, flips mTouchShooting and saves it under SETTING_TOUCH_SHOOTING.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.preference.AppPreferences

/**
 * 触屏拍照设置监听事件
 */
internal class TouchShootingClickListener (private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Tests the old value, so true means this click turns touch shooting off; without a root
        // view the safe calls skip the icon, but the toast, flag and preference still change.
        if (fragment.mTouchShooting) {
            fragment.mRootView?.findViewById<ImageView>(R.id.iv_touch_shooting)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
            fragment.makeCustomToast(fragment.resources.getString(R.string.cax_camera_adjust_setting_touch_shooting_off))
        } else {
            fragment.mRootView?.findViewById<ImageView>(R.id.iv_touch_shooting)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
            fragment.makeCustomToast(fragment.resources.getString(R.string.cax_camera_adjust_setting_touch_shooting_on))
        }
        fragment.mTouchShooting = !fragment.mTouchShooting
        AppPreferences.putBoolean("SETTING_TOUCH_SHOOTING", fragment.mTouchShooting)
    }

}
