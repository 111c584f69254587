/*
 * Callback passed in by PreviewVideoFragment.transformOut; it sets the fragment's root background
 * to opaque black once the thumbnail's transform completes, whatever its status.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.graphics.Color;

import com.seltezo.hdcamera.gui.view.SmoothImageView;

class VideoTransformListener implements SmoothImageView.SmoothImageTransformCallback {
    final PreviewVideoFragment fragment;

    VideoTransformListener(PreviewVideoFragment previewVideoFragment) {
        this.fragment = previewVideoFragment;
    }

    @Override
    public void onTransformCompleted(SmoothImageView.Status smoothImageStatus) {
        fragment.rootView.setBackgroundColor(Color.BLACK);
    }
}
