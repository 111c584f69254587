/*
 * Click handler that reports the click to VdsAgent, then calls the fragment's onCloseClicked; that
 * method asks the ImageBrowseActivity host to run transformOutSpecial.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VideoCloseClickListener implements View.OnClickListener {
    private final PreviewVideoFragment fragment;

    VideoCloseClickListener(PreviewVideoFragment previewVideoFragment) {
        this.fragment = previewVideoFragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.onCloseClicked(view);
    }
}
