/*
 * Click handler for the deny dialog's retry action: it clears the requesting flag, dismisses the
 * activity's current dialog and opens app settings for the permission.
 */
package com.seltezo.hdcamera.foundation.gui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.foundation.permission.PermissionType;

class PermissionRetryListener implements View.OnClickListener {
    final BasePermissionActivity activity;
    final PermissionType permission;

    PermissionRetryListener(BasePermissionActivity activity, PermissionType permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        permission.setRequesting(false);
        // The dialog is read from the activity at click time, so whichever dialog is current gets
        // dismissed, and dismiss, unlike cancel, does not fire PermissionCancelListener.
        activity.permissionDialog.dismiss();
        activity.openPermissionSettings(permission.getRequestCode());
    }
}
