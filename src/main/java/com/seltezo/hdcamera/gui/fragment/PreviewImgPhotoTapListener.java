/*
 * Forwards a tap on the preview image to the host, which must be an ImageBrowseActivity, to run
 * transformOutSpecial. Taps outside the photo are ignored.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.view.View;

import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;
import com.seltezo.hdcamera.gui.view.customphotoview.PhotoViewAttacher;

class PreviewImgPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PreviewImgFragment fragment;

    PreviewImgPhotoTapListener(PreviewImgFragment previewImgFragment) {
        this.fragment = previewImgFragment;
    }

    @Override
    public void onPhotoTap(View view, float f, float f2) {
        ((ImageBrowseActivity) fragment.getActivity()).transformOutSpecial();
    }

    @Override
    public void onOutsidePhotoTap() {
    }
}
