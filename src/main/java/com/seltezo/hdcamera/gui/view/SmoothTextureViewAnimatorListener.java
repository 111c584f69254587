/*
 * Reacts to a SmoothTextureView animation: at start a view still tagged with item_image_key drops
 * that tag and its long-click listener, and at end the view's status is reported to its listener.
 */
package com.seltezo.hdcamera.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.seltezo.hdcamera.R;

/**
 * 动画监听
 */
class SmoothTextureViewAnimatorListener extends AnimatorListenerAdapter {

    final SmoothTextureView view;

    SmoothTextureViewAnimatorListener(SmoothTextureView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (view.getTag(R.id.item_image_key) != null) {
            view.setTag(R.id.item_image_key, null);
            view.setOnLongClickListener(null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.listener != null) {
            view.listener.onStatusChanged(view.status);
        }
        // Reported before this reset, so the listener sees STATE_IN.
        if (view.status == SmoothTextureView.Status.STATE_IN){
            view.status = SmoothTextureView.Status.STATE_NORMAL;
        }
    }
}
