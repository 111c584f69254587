/*
 * Routes runtime permission results from PermissionUtils to the PermissionType tied to each
 * request code and to that type's registered fragments. A grant clears the type's requesting state
 * and notifies waiters. A denial marks the type cancelled, resets it and shows a deny dialog whose
 * retry or cancel opens app settings for storage, camera and microphone. On destroy it clears
 * static references that can keep the destroyed activity reachable.
 */
package com.seltezo.hdcamera.foundation.gui.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.AppLog;
import com.seltezo.hdcamera.foundation.frame.callback.ResultCallback;
import com.seltezo.hdcamera.foundation.gui.fragment.BasePermissionFragment;
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.util.PermissionUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 所有Activity的基类（权限集成）
 *
 */

public abstract class BasePermissionActivity extends LifeControlActivity implements ResultCallback {
    private static final String ACTIVITY_TAG = "PermissionActivity";

    /**
     * Only one deny dialog is held: onDenied cancels the previous one before replacing it, and
     * PermissionRetryListener dismisses it through this field.
     */
    protected Dialog permissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deleteTempFile runs for the storage type on every resume, even when no request is
        // pending.
        PermissionType.STORAGE.deleteTempFile(this);
    }

    @Override
    public void onGranted(int requestCode) {
        PermissionType permission = PermissionType.fromRequestCode(requestCode);
        // 校验失败时按拒绝处理
        try {
            // deleteTempFile doubles as the check, so if it throws, the fragments are never told
            // of the grant.
            permission.deleteTempFile(this);
        } catch (Exception e) {
            onDenied(requestCode);
            return;
        }
        for (BasePermissionFragment fragment : permission.getFragments()) {
            fragment.onGranted(requestCode);
        }
        if (permission != null) {
            permission.setRequesting(false);
        }
        // If notifyAndReset throws, the error is logged and the denial path runs, so fragments
        // that were already told of the grant are then told of a denial.
        try {
            permission.notifyAndReset();
            permission.setCancelled(false);
        } catch (Exception e) {
            MDLog.printErrStackTrace(AppLog.TAG, e);
            onDenied(requestCode);
        }
    }

    @Override
    public void onDenied(int requestCode) {
        PermissionType permission = PermissionType.fromRequestCode(requestCode);
        if (permission == null) return;
        for (BasePermissionFragment fragment : permission.getFragments()) {
            fragment.onDenied(requestCode);
        }
        // Cancelled is set before reset and before any dialog appears, and a later onGranted
        // clears it again.
        permission.setCancelled(true);
        permission.reset();
        if (permissionDialog != null) {
            permissionDialog.cancel();
        }

        // The retry listener is bound to this permission. If the type has no deny message, no
        // dialog is made and the requesting flag is cleared below, because no dialog listener will
        // clear it.
        permissionDialog = createPermissionDialog(permission, new PermissionRetryListener(this, permission));
        if (permissionDialog != null) {
            permissionDialog.setOnCancelListener(new PermissionCancelListener(this, permission));
            // Outside touches do not cancel the dialog, but a back-key cancel still reaches
            // PermissionCancelListener, which opens settings.
            permissionDialog.setCanceledOnTouchOutside(false);
            VdsAgent.showDialog(permissionDialog);
        } else {
            permission.setRequesting(false);
        }
    }

    @Override
    public void onRationale(int requestCode, List<String> rationale) {
        PermissionType permission = PermissionType.fromRequestCode(requestCode);
        if (permission == null) return;
        for (BasePermissionFragment fragment : permission.getFragments()) {
            fragment.onRationale(requestCode, rationale);
        }
    }

    @Override
    public boolean shouldShowRationale(int requestCode) {
        PermissionType permission = PermissionType.fromRequestCode(requestCode);
        if (permission == null) return false;
        // The denial is recorded on the type, the fragments' return values are ignored, and false
        // is always returned.
        permission.setDenied(true);
        for (BasePermissionFragment fragment : permission.getFragments()) {
            fragment.shouldShowRationale(requestCode);
        }
        return false;
    }

    protected Dialog createPermissionDialog(PermissionType permission, View.OnClickListener retry) {
        Dialog dialog = null;
        // A dialog exists only when the deny message resource id is positive, and onDenied handles
        // the null return.
        if (permission.getDenyMessageRes() > 0) {
            dialog = HalfAlertDialog.create(this, permission.getDenyMessageRes(), retry);
        }
        return dialog;
    }

    protected void openPermissionSettings(int requestCode) {
        PermissionType permission = PermissionType.fromRequestCode(requestCode);
        // Any other type, or an unknown request code, opens nothing.
        if (permission == PermissionType.STORAGE
                || permission == PermissionType.CAMERA
                || permission == PermissionType.MICROPHONE) {
            PermissionType.openAppSettings(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Marked final so dispatch always happens here, and the activity is passed as the
        // ResultCallback for PermissionUtils to report to.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearLeaks();
    }

    public void clearLeaks() {
        clearHuaweiGestureBoost();
        clearInputMethodReferences();
    }

    private void clearHuaweiGestureBoost() {
        // Runs only when Build.MANUFACTURER matches this literal exactly.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }
        // Any reflective failure, such as a missing class or field, is swallowed.
        try {
            Class<?> gestureBoostManager = Class.forName("android.gestureboost.GestureBoostManager");
            Field sGestureBoostManagerField = gestureBoostManager.getDeclaredField("sGestureBoostManager");
            sGestureBoostManagerField.setAccessible(true);
            // The field is static, so the object passed to get is ignored and the shared instance
            // is read. Its mContext is then cleared so it no longer references a Context.
            Object sGestureBoostManager = sGestureBoostManagerField.get(gestureBoostManager);
            Field mContextField = gestureBoostManager.getDeclaredField("mContext");
            mContextField.setAccessible(true);
            if (mContextField.get(sGestureBoostManager) != null) {
                mContextField.set(sGestureBoostManager, null);
            }
        } catch (Throwable ignored) {
        }
    }

    public void clearInputMethodReferences() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Each of these private fields is cleared only if it holds a View whose Context is this
        // activity.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(imm);
                // Null and non-View values are skipped, and the first View from another Context
                // ends the loop, leaving the later fields untouched.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == this) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // A missing field is printed and the loop moves on to the next name.
                t.printStackTrace();
            }
        }
    }
}
