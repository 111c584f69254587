/*
 * Click listener for the "update now" button built in AppUpdater.showUpdateDialog; it reports the
 * click to VdsAgent, then calls AppUpdater.updateClicked, which records the check time for forced
 * updates and starts the APK download.
 */
package com.seltezo.hdcamera.foundation.util;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.foundation.api.beans.ConfigAppGet;

final class UpdateClickListener implements View.OnClickListener {
    private final boolean isForce;
    private final ConfigAppGet.DataBean data;

    UpdateClickListener(boolean isForce, ConfigAppGet.DataBean data) {
        this.isForce = isForce;
        this.data = data;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        AppUpdater.updateClicked(this.isForce, this.data, view);
    }
}
