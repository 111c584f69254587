/*
 * Click handler for the image preview: it reports the click to VdsAgent, then finishes the host
 * activity. The null check skips finishing once the fragment has no activity.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PreviewImgCloseListener implements View.OnClickListener {
    final PreviewImgFragment fragment;

    PreviewImgCloseListener(PreviewImgFragment previewImgFragment) {
        this.fragment = previewImgFragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().finish();
    }
}
