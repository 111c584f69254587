/*
 * Receives the app-config response started by AppUpdater.checkUpdate. It shows the update dialog
 * only when the data has a non-empty version code, a non-empty download URL and an update flag
 * that is neither empty nor "0". Errors and every other response are ignored, which leaves
 * lastCheckTime unchanged, so the next checkUpdate call asks again.
 */
package com.seltezo.hdcamera.foundation.util;

import android.content.Context;
import android.text.TextUtils;

import com.seltezo.hdcamera.foundation.api.beans.ConfigAppGet;
import com.seltezo.hdcamera.foundation.api.request.ApiCallback;

final class UpdateCheckCallback extends ApiCallback<ConfigAppGet> {
    final Context context;

    UpdateCheckCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(ConfigAppGet result) {
        if (result != null && result.getData() != null) {
            if (!TextUtils.isEmpty(result.getData().getVersion_code()) && !TextUtils.isEmpty(result.getData().getDownload_url())) {
                if (!TextUtils.isEmpty(result.getData().getUpdate()) && !"0".equals(result.getData().getUpdate())) {

                    AppUpdater.showUpdateDialog(this.context, result.getData());
                    return;
                }

            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }
}
