/*
 * Toggles the adjust dialog's camera-preview setting: each click sets the icon and shows a toast
 * for the new state, flips mCameraPreview and saves it under SETTING_CAMERA_PREVIEW.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.preference.AppPreferences

/**
 * 相机预览设置监听事件
 */
internal class CameraPreviewClickListener (private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The flag is read before it is flipped, so true means this click turns preview off;
        // mRootView must be non-null here or the non-null assertion throws.
        if (fragment.mCameraPreview) {
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_off)
            fragment.makeCustomToast(fragment.resources.getString(R.string.cax_camera_adjust_setting_preview_off))
        } else {
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_on)
            fragment.makeCustomToast(fragment.resources.getString(R.string.cax_camera_adjust_setting_preview_on))
        }
        fragment.mCameraPreview = !fragment.mCameraPreview
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", fragment.mCameraPreview)
    }
}
