/*
 * Click listener created by AppUpdater.showUpdateDialog for the "later" button; it reports the
 * click to VdsAgent and then calls AppUpdater.laterClicked, which sends the user home only when
 * the update is forced.
 */
package com.seltezo.hdcamera.foundation.util;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ForceUpdateClickListener implements View.OnClickListener {
    private final boolean isForce;
    private final Context context;

    ForceUpdateClickListener(boolean isForce, Context context) {
        this.isForce = isForce;
        this.context = context;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        AppUpdater.laterClicked(this.isForce, this.context, view);
    }
}
