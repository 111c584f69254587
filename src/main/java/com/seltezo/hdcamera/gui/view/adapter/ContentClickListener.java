/*
 * Click handler for picture pages: reports the click to the VdsAgent instrumentation, then closes
 * the screen, which requires the adapter's context to be an Activity.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ContentClickListener implements View.OnClickListener {

    final PreviewPagerAdapter adapter;

    ContentClickListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ((Activity) adapter.context).finish();
    }
}
