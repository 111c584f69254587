/*
 * Click handler that SeekBarLinearLayout sets on the seek bar. A click only reports the event
 * through VdsAgent.onClick and changes nothing in the layout.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SeekBarClickListener implements View.OnClickListener {
    final SeekBarLinearLayout layout;

    SeekBarClickListener(SeekBarLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
