/*
 * Handles cancellation of the permission deny dialog by clearing the type's requesting flag and
 * opening app settings for its request code.
 */
package com.seltezo.hdcamera.foundation.gui.activity;

import android.content.DialogInterface;

import com.seltezo.hdcamera.foundation.permission.PermissionType;

class PermissionCancelListener implements DialogInterface.OnCancelListener {
    final BasePermissionActivity activity;
    final PermissionType permission;

    PermissionCancelListener(BasePermissionActivity activity, PermissionType permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        permission.setRequesting(false);
        // Settings open only for the types that openPermissionSettings accepts.
        activity.openPermissionSettings(permission.getRequestCode());
    }
}
