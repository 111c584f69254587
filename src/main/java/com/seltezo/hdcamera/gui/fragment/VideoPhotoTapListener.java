/*
 * Forwards a tap on the video's thumbnail to the host, which must be an ImageBrowseActivity, to
 * run transformOutSpecial. Taps outside the photo are ignored.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.view.View;

import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;
import com.seltezo.hdcamera.gui.view.customphotoview.PhotoViewAttacher;

class VideoPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PreviewVideoFragment fragment;

    VideoPhotoTapListener(PreviewVideoFragment previewVideoFragment) {
        this.fragment = previewVideoFragment;
    }

    @Override
    public void onPhotoTap(View view, float f, float f2) {
        ((ImageBrowseActivity) fragment.getActivity()).transformOutSpecial();
    }

    @Override
    public void onOutsidePhotoTap() {
    }
}
