package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment

// What the home screen's listeners reach on the activity
internal fun getRecordFragment(activity: HomeActivity) = activity.recordFragment

internal fun getEffectFragment(activity: HomeActivity) = activity.effectFragment

internal fun getBeautyFragment(activity: HomeActivity) = activity.beautyFragment

internal fun getPhotoPreviewFragment(activity: HomeActivity) = activity.mPhotoPreviewFragment

internal fun getVideoPreviewFragment(activity: HomeActivity) = activity.mVideoPreviewFragment

internal fun getMoreFragment(activity: HomeActivity) = activity.mMoreFragment

internal fun setMoreFragment(activity: HomeActivity, fragment: CameraAdjustDialogFragment) {
    activity.mMoreFragment = fragment
}

internal fun invokeToAlbumActivity(activity: HomeActivity) = activity.toAlbumActivity()

internal fun invokeHideGuildView(activity: HomeActivity) = activity.hideGuildView()

internal fun invokeShowEffectFragment(activity: HomeActivity) = activity.showEffectFragment()

internal fun invokeShowBeautyFragment(activity: HomeActivity) = activity.showBeautyFragment()

internal fun animateCameraControl(activity: HomeActivity, style: Int) = activity.startCameraControlAnimation(style)
