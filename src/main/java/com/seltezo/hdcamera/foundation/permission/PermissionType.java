/*
 * Lists the runtime permission groups the app requests, each with a request code, a denial message
 * resource and its Android permission names. Enum constants are single shared instances, so the
 * request state on each one is global to the process: the in-flight flag, the denied and cancelled
 * flags, the listener and the waiting fragments. A request goes out through PermissionUtils only
 * when none is in flight for that type. notifyAndReset reports denied and cancelled to the
 * listener, then clears the listener, the fragments and the denied flag.
 */
package com.seltezo.hdcamera.foundation.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.gui.activity.BasePermissionActivity;
import com.seltezo.hdcamera.foundation.gui.fragment.BasePermissionFragment;
import com.seltezo.hdcamera.foundation.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public enum PermissionType {

    /**
     * Request codes are unique across constants, which fromRequestCode depends on. CAMERA uses 8
     * although it is declared second.
     */
    STORAGE(1, R.string.cax_permission_deny_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE),

    CAMERA(8, R.string.cax_permission_deny_camera_microphone, Manifest.permission.CAMERA),

    MICROPHONE(2, R.string.cax_permission_deny_microphone, Manifest.permission.RECORD_AUDIO),
    PHONE_CALL(3, R.string.cax_permission_deny_phone_call, Manifest.permission.CALL_PHONE),
    LOCATION(4, R.string.cax_permission_deny_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    MESSAGE(5, R.string.cax_permission_deny_message,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS),
    CONTACT(6, R.string.cax_permission_deny_contacts, Manifest.permission.READ_CONTACTS),
    INTERNET(7, R.string.cax_permission_deny_network, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE),
    PHONE_STATE(9, R.string.cax_permission_deny_phone_state,
            Manifest.permission.READ_PHONE_STATE);


    private int requestCode;
    /**
     * Only the constructor without a message keeps this default. Every constant here passes its
     * own message.
     */
    private int denyMessageRes = R.string.cax_permission_deny_default;
    /**
     * Set by request and never cleared inside this enum. Until setRequesting(false) is called,
     * later requests for this type are skipped.
     */
    private boolean requesting = false;
    private boolean denied = false;
    private boolean cancelled = false;
    private String[] permissions;


    PermissionType(int requestCode, String... permission) {
        this.requestCode = requestCode;
        this.permissions = permission;
    }

    PermissionType(int requestCode, int denyMessageRes, String... permission) {
        this.requestCode = requestCode;
        this.permissions = permission;
        this.denyMessageRes = denyMessageRes;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getDenyMessageRes() {
        return denyMessageRes;
    }

    /**
     * A linear scan over values(). An unknown code such as 10 returns null.
     */
    public static PermissionType fromRequestCode(int requestCode) {

        for (PermissionType permissionType : PermissionType.values())
            if (requestCode == permissionType.getRequestCode())
                return permissionType;

        return null;
    }

    private static final String PERMISSION_DIR = "/permission";

    /**
     * Only MICROPHONE acts: it deletes the external storage root path plus /permission if that
     * path exists.
     */
    public void deleteTempFile(Activity activity) {

        switch (this) {

            case MICROPHONE:
                String filePath =
                        Environment.getExternalStorageDirectory().getAbsolutePath() + PERMISSION_DIR;
                File file = new File(filePath);
                if (file.exists()) file.delete();
                break;

            default:
                break;
        }

    }

    public boolean isDenied() {
        return denied;
    }

    public void setDenied(boolean denied) {
        this.denied = denied;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static class PermissionBuilder {

        private List<PermissionType> permissions = new ArrayList<>();

        public PermissionBuilder add(PermissionType permissionType) {
            permissions.add(permissionType);
            return this;
        }

        /**
         * Attaches the listener to the most recently added type, so call it right after add. With
         * nothing added, it does nothing. Because constants are shared, it replaces any listener
         * already on that type.
         */
        public PermissionBuilder withListener(PermissionResultListener listener) {

            if (permissions.isEmpty())
                return this;

            permissions.get(permissions.size() - 1).setListener(listener);
            return this;
        }

        /**
         * Requests each type in insertion order. A duplicate or in-flight type is skipped by its
         * own requesting guard.
         */
        public void request(BasePermissionActivity activity) {

            for (PermissionType permission : permissions)
                permission.request(activity);
        }
    }

    public static PermissionBuilder builder() {
        return new PermissionBuilder();
    }

    private List<BasePermissionFragment> fragments = new ArrayList<>();

    /**
     * The fragment is recorded even when a request is already in flight. In that case no new
     * request is sent.
     */
    public void addFragment(BasePermissionFragment fragment) {
        fragments.add(fragment);
        request(fragment.getPermissionActivity());
    }

    public void request(BasePermissionActivity activity) {

        if (requesting) return;

        setRequesting(true);
        PermissionUtils.requestPermissions(activity, requestCode, activity, permissions);
    }

    public List<BasePermissionFragment> getFragments() {
        return fragments;
    }

    /**
     * Opens the system app-details settings screen for this app, using a package: URI built from
     * the context's package name.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private PermissionResultListener listener;

    public PermissionType setListener(PermissionResultListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PermissionResultListener {
        void onResult(boolean denied, boolean cancelled);
    }

    /**
     * Leaves requesting and cancelled unchanged, so those are reset separately.
     */
    public void reset() {
        fragments.clear();
        listener = null;
        setDenied(false);
    }

    /**
     * Reports before clearing, so the listener sees this round's flags. It fires at most once,
     * because reset drops it.
     */
    public void notifyAndReset() {

        if (listener != null)
            listener.onResult(denied, cancelled);

        reset();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
