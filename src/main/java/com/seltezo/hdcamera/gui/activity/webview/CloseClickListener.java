/*
 * Click listener for the web view screen's close control: it reports the click to VdsAgent, hides
 * any open soft keyboard, then finishes the activity.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

class CloseClickListener implements View.OnClickListener {
    final WebviewActivity activity;

    CloseClickListener(WebviewActivity webviewActivity) {
        this.activity = webviewActivity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The keyboard is hidden first, while the activity still has a focused view whose window
        // token can be passed.
        DisplayUtils.hideKeyboard(this.activity);
        this.activity.finish();
    }
}
