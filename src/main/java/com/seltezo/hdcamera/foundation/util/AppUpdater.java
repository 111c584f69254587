/*
 * Runs the in-app update flow. checkUpdate asks the server for app config at most once every 24
 * hours, and UpdateCheckCallback passes a positive answer to showUpdateDialog. The dialog's two
 * buttons are wired to ForceUpdateClickListener and UpdateClickListener, which call back into
 * laterClicked and updateClicked. The "lastCheckTime" preference, stored in seconds, is the only
 * state shared between these steps.
 */
package com.seltezo.hdcamera.foundation.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.api.beans.ConfigAppGet;
import com.seltezo.hdcamera.foundation.api.request2.ConfigAppRequest;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;

public class AppUpdater {
    public AppUpdater() {
    }

    public static void checkUpdate(Context context, LifecycleHolder lifecycleHolder) {
        // Times are compared in seconds. With no stored value the default is 0, so the first call
        // always checks; for example, a last value of 1000 and a current time of 87401 give 86401,
        // which is more than 86400.
        long LastCheckTime = AppPreferences.getLong("lastCheckTime", 0L);
        long currentTime = System.currentTimeMillis() / 1000L;
        // Check at most once a day
        if (currentTime - LastCheckTime > 86400L) {
            (new ConfigAppRequest("8")).bindTo(lifecycleHolder).executeAsync(new UpdateCheckCallback(context));
        }
    }

    public static void showUpdateDialog(Context context, ConfigAppGet.DataBean data) {
        if (data != null && context != null) {
            // Integer.parseInt throws NumberFormatException if the force field is missing or not
            // numeric; only the value 1 makes the update forced.
            int force = Integer.parseInt(data.getForce());
            boolean isForce = force == 1;
            if (!isForce) {
                // An optional update records the check time as soon as it is shown, so dismissing
                // it silences the prompt for a day. A forced update records the time only in
                // updateClicked, so it reappears on every check until the user taps update.
                AppPreferences.putLong("lastCheckTime", System.currentTimeMillis() / 1000L);
            }

            HalfAlertDialog dialog = HalfAlertDialog.create(context, data.getText(), SystemUtils.getStringRes(isForce ? R.string.update_force_later : R.string.update_later), SystemUtils.getStringRes(R.string.update_now), new ForceUpdateClickListener(isForce, context), new UpdateClickListener(isForce, data));
            dialog.setCanceledOnTouchOutside(false);
            if (isForce) {
                // A forced dialog can be closed neither by touching outside it nor by the back
                // key; its only exits are the two buttons.
                dialog.setCancelable(false);
            }

            if (dialog instanceof Dialog) {
                VdsAgent.showDialog((Dialog)dialog);
            } else {
                dialog.show();
            }

        }
    }

    static final void laterClicked(boolean isForce, Context context, View view) {
        if (isForce) {
            // For a forced update, declining sends the user to the home screen instead of letting
            // them keep using the app; for an optional update, nothing else happens here.
            goToHome(context);
        }

    }

    static final void updateClicked(boolean isForce, ConfigAppGet.DataBean data, View view) {
        if (isForce) {
            AppPreferences.putLong("lastCheckTime", System.currentTimeMillis() / 1000L);
        }

        downloadApk(data.getDownload_url());
    }

    private static void goToHome(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        context.startActivity(intent);
    }

    public static void downloadApk(String downloadPath) {
        if (!StringUtils.isEmpty(downloadPath)) {
            // The download title is the app name followed by the "apk update" string. The
            // application context is used so the download does not depend on the dialog's
            // Activity.
            String title = SystemUtils.getStringRes(R.string.app_name) + SystemUtils.getStringRes(R.string.apk_update);
            ApkDownloader.download(SystemUtils.getAppContext(), downloadPath, title, "application/vnd.android.package-archive");

        }
    }

}
