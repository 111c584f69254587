/*
 * Reacts to a granted permission request in the home activity by starting background services and
 * requesting resources for the UI. The presenter it creates reports back through
 * HomeResourceViewCallback, which holds this listener and uses its activity field to reach the
 * fragments.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import com.seltezo.hdcamera.config.CopyAssetsToApp
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.manager.AbTestManager
import com.seltezo.hdcamera.presenter.BeautyPresenter
import com.seltezo.hdcamera.service.UpdateDatabaseService

internal class PermissionGrantListener(val activity: HomeActivity) : PermissionType.PermissionResultListener {
    /**
     * Runs on every grant, whatever manualGrant and hasBeenDenied are: starts the asset copy and
     * database update services, then requests every resource group and the A/B settings.
     */
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        // These currentTimeMillis results are discarded and have no effect.
        System.currentTimeMillis()
        val assetsCopyIntent = Intent(activity, CopyAssetsToApp::class.java)
        activity.startService(assetsCopyIntent)
        System.currentTimeMillis()
        val updateDbIntent = Intent(activity, UpdateDatabaseService::class.java)
        activity.startService(updateDbIntent)
        System.currentTimeMillis()
        // A new presenter is created on each grant, and each gets its own callback.
        val presenter = BeautyPresenter()
        presenter.setBeautyDataGetListener(HomeResourceViewCallback(this))
        presenter.getSettingInfo()
        presenter.loadBeautyMakeupData()
        presenter.loadStyleData()
        presenter.loadFilterData()
        presenter.loadEffectData()
        presenter.loadEffectIcon()
        presenter.loadBeautyFaceData()
        AbTestManager.instance.updateTestInfo()
    }
}
