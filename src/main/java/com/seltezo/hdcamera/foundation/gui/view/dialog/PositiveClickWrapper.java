/*
 * Click listener for the dialog's positive button that passes the click to VdsAgent, then
 * dismisses the dialog.
 */
package com.seltezo.hdcamera.foundation.gui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PositiveClickWrapper implements View.OnClickListener {
    final HalfAlertDialog dialog;
    final View.OnClickListener listener;

    PositiveClickWrapper(HalfAlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismissing comes before the callback, so the caller's listener always runs on an already
        // dismissed dialog, and a null listener still closes it.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
