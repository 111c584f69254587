/*
 * Animator update listener that redraws the given AnimImageView on every animation frame by
 * invalidating it.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.animation.ValueAnimator;

class ImageInvalidator implements ValueAnimator.AnimatorUpdateListener{
    final AnimImageView view;

    ImageInvalidator(AnimImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
