/*
 * Called by SmoothTextureView when its transform-out fires; it hands the close to the host
 * ImageBrowseActivity via transformOutSpecial, so the host must be that activity.
 */
package com.seltezo.hdcamera.gui.fragment;

import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;
import com.seltezo.hdcamera.gui.view.SmoothTextureView;

class VideoTransformOutListener implements SmoothTextureView.TransformOutListener {
    final PreviewVideoFragment fragment;

    VideoTransformOutListener(PreviewVideoFragment previewVideoFragment) {
        this.fragment = previewVideoFragment;
    }

    @Override
    public void onTransformOut() {
        ((ImageBrowseActivity) fragment.getActivity()).transformOutSpecial();
    }
}
