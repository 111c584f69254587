/*
 * Transform callback passed in by PreviewImgFragment.transformOut; it sets the fragment's root
 * background back to opaque black, whatever status the transform ends with.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.graphics.Color;

import com.seltezo.hdcamera.gui.view.SmoothImageView;

class PreviewImgTransformListener implements SmoothImageView.SmoothImageTransformCallback {
    final PreviewImgFragment fragment;

    PreviewImgTransformListener(PreviewImgFragment previewImgFragment) {
        this.fragment = previewImgFragment;
    }

    @Override
    public void onTransformCompleted(SmoothImageView.Status smoothImageStatus) {
        fragment.rootView.setBackgroundColor(Color.BLACK);
    }
}
