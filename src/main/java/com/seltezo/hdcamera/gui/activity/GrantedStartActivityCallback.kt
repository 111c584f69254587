/*
 * Starts the held intent from the home activity when the permission result arrives, ignoring both
 * result flags.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import com.seltezo.hdcamera.foundation.permission.PermissionType

class GrantedStartActivityCallback(private val activity: HomeActivity, private val intent: Intent) :
        PermissionType.PermissionResultListener {

    override fun onResult(manal: Boolean, hasBeenDenied: Boolean) {
        activity.startActivity(intent)
    }
}
