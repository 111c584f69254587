package com.seltezo.hdcamera.foundation.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the button once its animation ends and tells its listener.
 */
class AnimEndListener extends AnimatorListenerAdapter {
    final AnimImageView view;

    AnimEndListener(AnimImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        if (view.buttonListener != null) view.buttonListener.animationFinish();
    }
}
