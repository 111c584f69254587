/*
 * Clears the DokiSeekBar's isAnimRunning flag and asks the bar to redraw whenever an animator it
 * listens to ends or is canceled.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimEndListener extends AnimatorListenerAdapter {
    final DokiSeekBar seekBar;

    AnimEndListener(DokiSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        seekBar.isAnimRunning = false; seekBar.invalidate();
    }

    /**
     * A cancel gets the same handling, so an aborted animation also leaves the bar marked idle.
     */
    @Override public void onAnimationCancel(Animator animation) {
        seekBar.isAnimRunning = false; seekBar.invalidate();
    }
}
