/*
 * Click handler for video pages: reports the click to VdsAgent, stops the shared player if it is
 * playing, then finishes the screen, which requires the adapter's context to be an
 * ImageBrowseActivity.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;

class VideoClickListener implements View.OnClickListener {

    final PreviewPagerAdapter adapter;

    VideoClickListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {
            adapter.mediaPlayer.stop();
        }
        ((ImageBrowseActivity) adapter.context).finish();

    }
}
