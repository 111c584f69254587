/*
 * Animator update listener bound to an AnimImageView that does nothing on each frame and only
 * keeps the view reference.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.animation.ValueAnimator;

class AnimImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AnimImageView view;

    AnimImageUpdateListener(AnimImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }

}
