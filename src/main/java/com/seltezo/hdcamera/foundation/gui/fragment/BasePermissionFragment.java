/*
 * Gives fragments no-op permission callbacks, which BasePermissionActivity invokes for each
 * fragment registered under a PermissionType, and subclasses override the ones they need.
 */
package com.seltezo.hdcamera.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.seltezo.hdcamera.foundation.frame.callback.ResultCallback;
import com.seltezo.hdcamera.foundation.gui.activity.BasePermissionActivity;

import java.util.List;

/**
 * 所有Fragment的基类（权限集成）
 *
 */

public class BasePermissionFragment extends LifeControlFragment implements ResultCallback {
    private static final String FRAGMENT_TAG = "PermissionFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public BasePermissionActivity getPermissionActivity() {
        // Throws ClassCastException if the host is not a BasePermissionActivity, and returns null
        // while the fragment is detached.
        return (BasePermissionActivity) getActivity();
    }

    @Override
    public void onGranted(int requestCode) {
    }

    @Override
    public void onRationale(int requestCode, List<String> rationale) {
    }

    @Override
    public void onDenied(int requestCode) {
    }

    @Override
    public boolean shouldShowRationale(int requestCode) {
        // The activity discards this return value.
        return false;
    }
}
